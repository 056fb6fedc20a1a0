package ru.galranix.specialist.ui.expenses

import ru.galranix.specialist.domain.RequestStatus

/** Статусы заявки, при которых расходы открыты. / Request statuses with open expenses. */
val EXPENSE_OPEN_STATUSES: Set<RequestStatus> =
    setOf(
        RequestStatus.ACCEPTED,
        RequestStatus.IN_PROGRESS,
        RequestStatus.INSPECTION_DONE,
        RequestStatus.ACT_SIGNED,
    )
