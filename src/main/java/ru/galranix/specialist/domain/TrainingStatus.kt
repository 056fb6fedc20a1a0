package ru.galranix.specialist.domain

/** Статус обучения специалиста. */
data class TrainingStatus(
    val active: Boolean,
    val closed: Int,        // закрыто тренировочных осмотров
    val introLeft: Int,     // осталось вступительных обучалок
    val introCount: Int,
)
