/*
 * Turns the view model's referral-clearing action into a no-argument callback.
 */
package ru.galranix.specialist.ui.register

private class ClearReferral(val vm: RegisterViewModel) : () -> Unit {
    override fun invoke() = vm.clearReferral()
}
