package ru.galranix.specialist.ui.nav

/** Logs the user out through the app view model. */
internal class LogoutAction(private val appVm: AppViewModel) : () -> Unit {
    /**
     * Navigates nowhere itself; any screen change after logout is left to appVm.
     */
    override fun invoke() {
        appVm.logout()
    }
}
