/*
 * One reason entry for DodDto, made of a code, label and detail, all nullable strings.
 */
package ru.galranix.specialist.data.remote.dto

data class DodReasonDto(
    val code: String?,
    val label: String?,
    val detail: String?,
)
