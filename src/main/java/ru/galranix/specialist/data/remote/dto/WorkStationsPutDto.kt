/*
 * Carries a non-null list of station codes, which may be empty.
 */
package ru.galranix.specialist.data.remote.dto

data class WorkStationsPutDto(
    val codes: List<String>
)
