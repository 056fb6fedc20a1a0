/*
 * When invoked, hands the web callback, the /legal/terms path and a fixed title to
 * RegisterScreenLegal.
 */
package ru.galranix.specialist.ui.register

class TermsLegalOpen(private val onOpenWeb: (String, String) -> Unit) : () -> Unit {
    override fun invoke() = RegisterScreenLegal(onOpenWeb, "/legal/terms", "Пользовательское соглашение")
}
