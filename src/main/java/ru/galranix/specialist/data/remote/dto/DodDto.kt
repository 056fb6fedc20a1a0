/*
 * Pairs a nullable readiness flag with a nullable list of DodReasonDto entries.
 */
package ru.galranix.specialist.data.remote.dto

data class DodDto(
    val ready: Boolean?,
    val reasons: List<DodReasonDto>?,
)
