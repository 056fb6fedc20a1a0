package ru.galranix.specialist.ui.investigation

/** Тип поля шаблона. */
enum class InvFieldType { TEXT, TEXTAREA, NUMBER, DATE, ENUM }
