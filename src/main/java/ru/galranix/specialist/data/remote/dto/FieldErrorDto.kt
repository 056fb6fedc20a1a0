/*
 * Pairs a field name with its error message; both may be null.
 */
package ru.galranix.specialist.data.remote.dto

data class FieldErrorDto(
    val field: String?,
    val message: String?,
)
