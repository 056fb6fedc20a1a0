/*
 * Holds a specialist's profile as immutable values with no logic of its own: availability, railway
 * regions, travel radius, last known coordinates, contact, rating, certification, passport and
 * other personal details.
 */
package ru.galranix.specialist.data.remote.dto

/**
 * Every property is nullable, so readers must handle null for each. The first 23 have no default
 * and must be passed, even as null, while the later ones can be omitted. Dates stay raw strings.
 */
data class SpecialistProfileDto(
    val isAvailable: Boolean?,
    val currentRailwayRegion: String?,
    val railwayRegions: List<String>?,
    val maxTravelRadiusKm: Int?,
    val currentLat: Double?,
    val currentLng: Double?,
    val currentLocationUpdatedAt: String?,
    val fullName: String?,
    val email: String?,
    val phone: String?,
    val subtype: String?,
    val ratingAvg: Double?,
    val ratingCount: Int?,
    val certificationStatus: String?,
    val certifiedUntil: String?,
    val passportSeries: String?,
    val passportNumber: String?,
    val passportIssuedBy: String?,
    val passportIssueDate: String?,
    val passportDeptCode: String?,
    val dateOfBirth: String?,
    val registrationAddress: String?,
    val inn: String?,
    // Optional fields, null when absent
    val lastName: String? = null,
    val firstName: String? = null,
    val middleName: String? = null,
    val noMiddleName: Boolean? = null,
    val education: String? = null,
    val workExperience: String? = null,
    val actualAddress: String? = null,
    val rzdDeclaration: Boolean? = null,
    val snils: String? = null,
    val profileEducation: String? = null,
    val extraEducation: String? = null,
)
