/*
 * Forwards the Boolean terms-acceptance value to ResetPasswordViewModel.onAcceptTerms when
 * invoked.
 */
package ru.galranix.specialist.ui.login

internal class AcceptTermsAction(private val viewModel: ResetPasswordViewModel) : (Boolean) -> Unit {
    override fun invoke(accepted: Boolean) { viewModel.onAcceptTerms(accepted) }
}
