package ru.galranix.specialist.ui.investigation

/**
 * Screen state starts with loading true and loaded false, so the first frame is a loading state.
 * Field values are keyed by the template field key. complete is nullable, so null stays distinct
 * from both true and false.
 */
data class InvestigationUiState(
    /** Загрузка начального состояния. */
    val loading: Boolean = true,
    val error: String? = null,
    /** Номер заявки. */
    val requestNumber: String? = null,
    val wagonNumber: String? = null,
    /** Значения полей шаблона по key. */
    val values: Map<String, String> = emptyMap(),
    /** Состав комиссии. */
    val commission: List<InvCommissionMember> = emptyList(),
    /** Получатели одной строкой. */
    val recipients: String = "",
    /** Данные загружены. */
    val loaded: Boolean = false,
    val complete: Boolean? = null,
    val missing: List<String> = emptyList(),
    /** Идёт сохранение. */
    val saving: Boolean = false,
    val savedAt: Long? = null,
    val dirty: Boolean = false,
    // Вложения.
    val attachments: List<InvAttachment> = emptyList(),
    val uploading: Boolean = false,
    val notice: String? = null,
    val fromPhone: Boolean = false,
    val savedOnPhone: Boolean = false
)
