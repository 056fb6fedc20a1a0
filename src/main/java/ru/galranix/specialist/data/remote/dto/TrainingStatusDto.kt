/*
 * Holds an active flag and three integer counts, each nullable.
 */
package ru.galranix.specialist.data.remote.dto

data class TrainingStatusDto(
    val active: Boolean?,
    val closed: Int?,
    val introLeft: Int?,
    val introCount: Int?,
)
