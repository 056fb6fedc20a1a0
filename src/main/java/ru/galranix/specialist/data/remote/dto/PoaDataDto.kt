/*
 * Combines number, date and a validity range with nested client, specialist and request blocks;
 * every field is nullable.
 */
package ru.galranix.specialist.data.remote.dto

data class PoaDataDto(
    val number:     String?,
    val date:       String?,
    val validFrom:  String?,
    val validUntil: String?,
    val client:     PoaClientDto?,
    val specialist: PoaSpecialistDto?,
    val request:    PoaReqInfoDto?
)
