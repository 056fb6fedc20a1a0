package ru.galranix.specialist.domain

import ru.galranix.specialist.data.remote.dto.TrainingStatusDto

/** Статус обучения специалиста. */
data class TrainingStatus(
    val active: Boolean,
    val closed: Int,        // закрыто тренировочных осмотров
    val introLeft: Int,     // осталось вступительных обучалок
    val introCount: Int,
)

/** Поля, которых нет в ответе сервера, читаются как «не активно» и 0. */
fun TrainingStatusDto.toStatus(): TrainingStatus = TrainingStatus(
    active = active == true,
    closed = closed ?: 0,
    introLeft = introLeft ?: 0,
    introCount = introCount ?: 0,
)
