package ru.galranix.specialist.ui.vu25

/** A line of the damage table being edited; id may be null. */
internal data class DamageDraft(
    val id: String? = null,
    var item: String,
    var qty: String,
    var cost: String,
)
