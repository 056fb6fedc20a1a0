package ru.galranix.specialist.domain

/** Код неисправности. */
data class FaultCode(
    val id: Int,
    val code: String,
    val name: String,
    val category: String?,
)
