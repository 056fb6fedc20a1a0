/*
 * When invoked, calls the injected opener with "/legal/privacy" and its title.
 */
package ru.galranix.specialist.ui.login

internal class LegalPrivacyAction(private val onOpenLegal: (String, String) -> Unit) : () -> Unit {
    override fun invoke() { onOpenLegal("/legal/privacy", "Политика обработки данных") }
}
