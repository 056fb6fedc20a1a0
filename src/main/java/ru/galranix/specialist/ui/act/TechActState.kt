package ru.galranix.specialist.ui.act

import ru.galranix.specialist.data.remote.dto.ActPartDto
import ru.galranix.specialist.data.remote.dto.CommissionMemberDto

/**
 * Состояние экрана «Технический акт».
 */
data class TechActState(
    val loading: Boolean = true,
    val saving: Boolean = false,
    val request: String? = null,
    val wagonNumber: String? = null,
    val wagons: List<String> = emptyList(),
    val requestStation: String? = null,

    val actNumber: String = "",
    val actDate: String = "",
    val station: String = "",
    val wagonType: String = "",
    val wagonTypeFromRequest: String = "",
    val conclusion: String = "",
    val parts: List<ActPartDto> = emptyList(),
    val commission: List<CommissionMemberDto> = emptyList(),

    val complete: Boolean = false,
    val missing: List<String> = emptyList(),
    val error: String? = null,
    val savedAt: Long = 0L,
    val demoFilledAt: Long = 0L,
    val fromPhone: Boolean = false,
    val savedOnPhone: Boolean = false,
) {
    /** Тип вагона из заявки, а если он пуст — [wagonType]. */
    val effectiveWagonType get() = if (wagonTypeFromRequest.isBlank()) wagonType else wagonTypeFromRequest
}
