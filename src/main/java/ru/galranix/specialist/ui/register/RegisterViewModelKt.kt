/*
 * Pairs each subtype key with its Russian display label, and the list order sets the order of the
 * three entries.
 */
@file:JvmName("RegisterViewModelKt")

package ru.galranix.specialist.ui.register

val SUBTYPE_OPTIONS = listOf(
    "tor_detachment"    to "При отцепках ТОР",
    "cargo_safety"      to "По сохранности груза",
    "transport_incident" to "По транспортному происшествию",
)
