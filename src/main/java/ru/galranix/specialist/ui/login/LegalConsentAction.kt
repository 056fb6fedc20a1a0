/*
 * When invoked, calls the injected opener with path "/legal/consent" and a fixed display title.
 */
package ru.galranix.specialist.ui.login

internal class LegalConsentAction(private val onOpenLegal: (String, String) -> Unit) : () -> Unit {
    override fun invoke() { onOpenLegal("/legal/consent", "Согласие на обработку данных") }
}
