/*
 * Holds an act's text fields plus part and commission-member lists and a Vu25Dto; every field is
 * nullable and defaults to null.
 */
package ru.galranix.specialist.data.remote.dto

data class TechActDto(
    val actNumber: String? = null,
    val actDate: String? = null,
    val station: String? = null,
    val wagonType: String? = null,
    val conclusion: String? = null,
    val parts: List<ActPartDto>? = null,
    val commission: List<CommissionMemberDto>? = null,
    val vu25: Vu25Dto? = null,
)
