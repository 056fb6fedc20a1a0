/*
 * Carries two nullable completeness flags and a nullable list of missing entries.
 */
package ru.galranix.specialist.data.remote.dto

data class CompletenessDto(
    val requiresAct: Boolean?,
    val complete: Boolean?,
    val missing: List<String>?,
)
