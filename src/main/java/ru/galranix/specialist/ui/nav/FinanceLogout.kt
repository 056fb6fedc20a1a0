/*
 * Exposes AppViewModel.logout as a no-argument function value for callers to invoke.
 */
package ru.galranix.specialist.ui.nav

class FinanceLogout(
    private val appVm: AppViewModel) : Function0<Unit> {
    override fun invoke() {
        appVm.logout()
    }
}
