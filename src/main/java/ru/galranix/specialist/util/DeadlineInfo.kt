package ru.galranix.specialist.util

/**
 * Values are built only by deadlineInfo, which sets urgency to 0, 1 or 2.
 */
data class DeadlineInfo(
    /** Полная строка «Прибыть до …». */
    val text: String,
    /** 0 — спокойно, 1 — скоро, 2 — срочно или срок истёк. */
    val urgency: Int,
    /** Короткая метка: «осталось …» либо «просрочено». */
    val remaining: String,
)
