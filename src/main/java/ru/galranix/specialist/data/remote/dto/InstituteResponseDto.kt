/*
 * Holds an institute status with a nullable flag saying whether access is granted.
 */
package ru.galranix.specialist.data.remote.dto

data class InstituteResponseDto(
    val status: InstituteStatusDto?,
    val accessGranted: Boolean?,
)
