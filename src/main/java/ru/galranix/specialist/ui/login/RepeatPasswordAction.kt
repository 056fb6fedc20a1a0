/*
 * Passes the repeated-password text to ResetPasswordViewModel.onRepeat on each invocation.
 */
package ru.galranix.specialist.ui.login

internal class RepeatPasswordAction(private val viewModel: ResetPasswordViewModel) : (String) -> Unit {
    override fun invoke(repeat: String) { viewModel.onRepeat(repeat) }
}
