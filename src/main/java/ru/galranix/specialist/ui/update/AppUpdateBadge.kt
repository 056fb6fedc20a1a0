package ru.galranix.specialist.ui.update

import ru.galranix.specialist.data.update.AppUpdate

/** The update to advertise (null = nothing to show) and how to open it. */
class AppUpdateBadge(
    val update: AppUpdate?,
    val open: () -> Unit,
)
