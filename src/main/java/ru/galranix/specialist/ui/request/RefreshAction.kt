/*
 * Calls refresh on the captured view model each time it is invoked.
 */
package ru.galranix.specialist.ui.request

internal class RefreshAction(private val vm: RequestDetailViewModel) : () -> Unit {
    override fun invoke() {
        vm.refresh()
    }
}
