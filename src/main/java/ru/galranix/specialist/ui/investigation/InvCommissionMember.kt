package ru.galranix.specialist.ui.investigation

/** Член комиссии. */
data class InvCommissionMember(
    val role: String = "vchdr_head",
    val fullName: String = "",
    val position: String = "",
    val organization: String = ""
)
