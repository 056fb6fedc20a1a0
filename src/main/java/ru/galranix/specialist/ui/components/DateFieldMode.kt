package ru.galranix.specialist.ui.components

/** Точность ввода даты: полная дата либо только месяц и год. */
enum class DateFieldMode { FULL, MONTH_YEAR }
