/*
 * Pairs a nullable request object with a nullable technical act.
 */
package ru.galranix.specialist.data.remote.dto

data class TechActDataDto(
    val request: TechActReqDto?,
    val act: TechActDto?,
)
