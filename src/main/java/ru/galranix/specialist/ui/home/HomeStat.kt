package ru.galranix.specialist.ui.home

/** Счётчик плашки домашнего экрана и номер первой заявки с этим статусом. */
data class HomeStat(val count: Int, val sampleCode: String?)
