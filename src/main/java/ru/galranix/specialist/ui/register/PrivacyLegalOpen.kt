/*
 * When invoked, hands the web callback, the /legal/privacy path and a fixed title to
 * RegisterScreenLegal.
 */
package ru.galranix.specialist.ui.register

class PrivacyLegalOpen(private val onOpenWeb: (String, String) -> Unit) : () -> Unit {
    override fun invoke() = RegisterScreenLegal(onOpenWeb, "/legal/privacy", "Политика обработки данных")
}
