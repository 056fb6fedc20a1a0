package ru.galranix.specialist.ui.request

import kotlinx.coroutines.delay

/**
 * Фоновое обновление карточки: refresh каждые 20 секунд, пока корутина активна.
 */
internal suspend fun refreshPeriodically(vm: RequestDetailViewModel) {
    // Never returns on its own; it ends only when the calling coroutine is cancelled, which delay
    // observes.
    while (true) {
        vm.refresh()
        // The first refresh runs at once; later ones follow 20 seconds after each refresh returns.
        delay(20_000)
    }
}
