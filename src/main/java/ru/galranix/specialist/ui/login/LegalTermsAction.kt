/*
 * When invoked, calls the injected opener with "/legal/terms" and its title.
 */
package ru.galranix.specialist.ui.login

internal class LegalTermsAction(private val onOpenLegal: (String, String) -> Unit) : () -> Unit {
    override fun invoke() { onOpenLegal("/legal/terms", "Пользовательское соглашение") }
}
