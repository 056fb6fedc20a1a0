package ru.galranix.specialist.domain

/**
 * Request as the specialist sees it. Timeline fields stay null until that step happens. The flags
 * below are derived from other fields, so they stay consistent without being stored.
 */
data class InspectionRequest(
    val id: String,
    val requestNumber: String,
    val status: RequestStatus,
    val kind: RequestKind,
    val wagonNumbers: List<String>,
    val stationName: String,
    val stationCode: String?,
    val railwayRegion: String?,
    val faultDescription: String?,
    val clientComment: String?,
    val arrivalDeadline: String?,
    val requiresInvestigation: Boolean,
    val techServices: List<String>,
    // Дата выдачи доверенности; null/пусто = ещё не выдана.
    val poaIssuedAt: String?,
    val specialistId: String?,
    /** Выплата специалисту за эту заявку, если назначена. */
    val specialistPayout: Double? = null,
    // Таймлайн. null = шага ещё не было.
    val createdAt: String? = null,            // создана
    val acceptedAt: String? = null,           // принята специалистом
    val inspectionStartedAt: String? = null,  // начат осмотр
    val inspectionCompletedAt: String? = null, // осмотр завершён
    val closedAt: String? = null,             // закрыта
    /** true — тестовая заявка. */
    val isTraining: Boolean = false,
    /** Id кода неисправности; null = не указан. */
    val faultCodeId: Int? = null,
    /** Причина возврата акта на доработку; null/пусто = акт не возвращён. */
    val actReturnReason: String? = null,
    /** Дата/время возврата акта. */
    val actReturnedAt: String? = null,
    /** Координаты станции. */
    val stationLat: Double? = null,
    val stationLng: Double? = null,
) {
    /**
     * Short wagon label for lists: the first number plus how many more follow, so ["A", "B", "C"]
     * gives "A +2".
     */
    val wagonSummary: String
        get() = when (wagonNumbers.size) {
            // An empty wagon list shows a dash instead of an empty label.
            0 -> "—"
            // A single wagon is shown alone, with no "+0" suffix.
            1 -> wagonNumbers.first()
            else -> "${wagonNumbers.first()} +${wagonNumbers.size - 1}"
        }

    /** Доверенность оформлена — есть дата её выдачи. */
    val poaIssued: Boolean get() = !poaIssuedAt.isNullOrBlank()

    /** Акт возвращён на доработку: заявка в работе и причина возврата непустая. */
    val actReturnedForRework: Boolean
        get() = status == RequestStatus.IN_PROGRESS && !actReturnReason.isNullOrBlank()
}
