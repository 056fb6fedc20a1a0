/*
 * Pairs an error string with a nullable list of FieldErrorDto details.
 */
package ru.galranix.specialist.data.remote.dto

data class ValidationErrorDto(val error: String?, val details: List<FieldErrorDto>?)
