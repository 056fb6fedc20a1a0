/*
 * Wraps ResetPasswordViewModel.toggleShow so a click can flip the password visibility state.
 */
package ru.galranix.specialist.ui.login

internal class ResetPasswordToggleShowAction(private val viewModel: ResetPasswordViewModel) : () -> Unit {
    override fun invoke() { viewModel.toggleShow() }
}
