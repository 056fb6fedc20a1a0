/*
 * Gathers the data for registering a specialist: login credentials, name parts, subtype and region
 * lists, Boolean flags, and optional personal, passport, address and background details.
 */
package ru.galranix.specialist.data.remote.dto

/**
 * Email, password, the three name strings, both lists and all four Booleans are non-null and must
 * be supplied; every other field may be null, and dates are plain strings whose format this class
 * does not check.
 */
data class RegisterSpecialistDto(
    val email: String,
    val password: String,
    val fullName: String,
    val lastName: String,
    val firstName: String,
    val middleName: String?,
    val noMiddleName: Boolean,
    val phone: String?,
    val subtypes: List<String>,
    val railwayRegions: List<String>,
    val acceptTerms: Boolean,
    val pdConsent: Boolean,
    val rzdDeclaration: Boolean,
    val referralCode: String?,
    val dateOfBirth: String?,
    val inn: String?,
    val passportSeries: String?,
    val passportNumber: String?,
    val passportIssuedBy: String?,
    val passportIssueDate: String?,
    val passportDeptCode: String?,
    val registrationAddress: String?,
    val actualAddress: String?,
    val education: String?,
    val workExperience: String?,
)
