package ru.galranix.specialist.ui.home

import ru.galranix.specialist.domain.InspectionRequest
import ru.galranix.specialist.domain.RequestStatus

/**
 * Counts requests with the given status; sampleCode comes from the first match in list order, and
 * is null when none match or its number is blank.
 */
private fun List<InspectionRequest>.statFor(status: RequestStatus): HomeStat {
    val inStatus = filter { it.status == status }
    return HomeStat(
        count = inStatus.size,
        sampleCode = inStatus.firstOrNull()?.requestNumber?.takeIf { it.isNotBlank() },
    )
}

/**
 * Считает счётчики плашек по статусам заявок.
 *
 * «На осмотре» — заявки в статусе IN_PROGRESS, счётчик «Назначено» всегда 0.
 */
internal fun List<InspectionRequest>.toStats(): HomeStats = HomeStats(
    assigned = HomeStat(0, null),
    accepted = statFor(RequestStatus.ACCEPTED),
    onSite = statFor(RequestStatus.IN_PROGRESS),
    actsSigned = statFor(RequestStatus.ACT_SIGNED),
)
