package ru.galranix.specialist.domain

import ru.galranix.specialist.data.remote.dto.InstituteStatusDto

/**
 * Допуск специалиста: статус верификации учётной записи, сводка института и статус обучения.
 * null — ещё не загружено.
 */
data class AccessState(
    val verificationStatus: String? = null,
    val institute: InstituteStatusDto? = null,
    val training: TrainingStatus? = null,
) {
    /** Учётная запись ждёт допуска. */
    val isPending: Boolean get() = verificationStatus == "pending"

    /** Учётная запись отклонена или заблокирована. */
    fun isDenied(): Boolean = verificationStatus == "rejected" || verificationStatus == "blocked"
}
