/*
 * Wraps a single DodDto in its dod field, which may itself be null.
 */
package ru.galranix.specialist.data.remote.dto

data class DodResponseDto(
    val dod: DodDto?,
)
