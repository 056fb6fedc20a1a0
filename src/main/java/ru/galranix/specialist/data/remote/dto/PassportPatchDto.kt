/*
 * Carries passport, birth date, registration address and INN fields; each one defaults to null, so
 * an instance can set any subset.
 */
package ru.galranix.specialist.data.remote.dto

data class PassportPatchDto(
    val passportSeries:       String? = null,
    val passportNumber:       String? = null,
    val passportIssuedBy:     String? = null,
    val passportIssueDate:    String? = null,
    val passportDeptCode:     String? = null,
    val dateOfBirth:          String? = null,
    val registrationAddress:  String? = null,
    val inn:                  String? = null
)
