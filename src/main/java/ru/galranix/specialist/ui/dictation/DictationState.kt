package ru.galranix.specialist.ui.dictation

/** Состояние голосового диктования. */
data class DictationState(
    /** false — диктование недоступно. */
    val available: Boolean = false,
    val phase: DictationPhase = DictationPhase.IDLE,
    /** Счётчик записи в секундах. */
    val seconds: Int = 0,
    /** Результат обработки диктовки. */
    val preview: DictationPreview? = null,
    /** Текст ошибки. */
    val error: String? = null,
)
