/*
 * Wraps appVm.consumeGranted() as a no-argument callback that runs when invoked.
 */
package ru.galranix.specialist.ui.nav

private class ConsumeGrantedAction(
    private val appVm: AppViewModel,
) : () -> Unit {

    override fun invoke() {
        appVm.consumeGranted()
    }
}
