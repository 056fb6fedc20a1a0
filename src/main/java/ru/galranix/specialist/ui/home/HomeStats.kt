package ru.galranix.specialist.ui.home

/** Свод счётчиков по четырём плашкам домашнего экрана; [available] — заявок в пуле. */
data class HomeStats(
    val assigned: HomeStat = HomeStat(0, null),
    val accepted: HomeStat = HomeStat(0, null),
    val onSite: HomeStat = HomeStat(0, null),
    val actsSigned: HomeStat = HomeStat(0, null),
    val available: Int = 0,
) {
    /** «В работе»: принятые и на осмотре. */
    val active: Int get() = accepted.count + onSite.count
    val completed: Int get() = actsSigned.count
}
