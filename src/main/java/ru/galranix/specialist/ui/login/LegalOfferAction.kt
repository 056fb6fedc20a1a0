/*
 * When invoked, calls the injected opener with path "/legal/offer" and its title.
 */
package ru.galranix.specialist.ui.login

internal class LegalOfferAction(private val onOpenLegal: (String, String) -> Unit) : () -> Unit {
    override fun invoke() { onOpenLegal("/legal/offer", "Оферта") }
}
