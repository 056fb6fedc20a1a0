package ru.galranix.specialist.ui.home

/** Свод счётчиков по четырём плашкам домашнего экрана. */
data class HomeStats(
    val assigned: HomeStat = HomeStat(0, null),
    val accepted: HomeStat = HomeStat(0, null),
    val onSite: HomeStat = HomeStat(0, null),
    val actsSigned: HomeStat = HomeStat(0, null),
)
