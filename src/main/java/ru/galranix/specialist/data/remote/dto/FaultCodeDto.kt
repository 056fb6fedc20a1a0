/*
 * Describes one fault code by numeric id, code, name and category, all nullable.
 */
package ru.galranix.specialist.data.remote.dto

data class FaultCodeDto(
    val id: Int?,
    val code: String?,
    val name: String?,
    val category: String?,
)
