/*
 * Forwards the Boolean consent value unchanged to ResetPasswordViewModel.onPdConsent when invoked.
 */
package ru.galranix.specialist.ui.login

internal class PdConsentAction(private val viewModel: ResetPasswordViewModel) : (Boolean) -> Unit {
    override fun invoke(consent: Boolean) { viewModel.onPdConsent(consent) }
}
