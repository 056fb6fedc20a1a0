/*
 * When formLocked, a picked wagon reloads data via load(w); otherwise the view model only selects
 * it.
 */
package ru.galranix.specialist.ui.act

internal class WagonSelectAction(
    private val formLocked: Boolean,
    private val vm: TechActViewModel
) : Function1<String, Unit> {
    override fun invoke(w: String) {
        if (formLocked) vm.load(w) else vm.selectWagon(w)
    }
}
