/*
 * When invoked, hands the web callback, the /legal/consent path and a fixed title to
 * RegisterScreenLegal.
 */
package ru.galranix.specialist.ui.register

class ConsentLegalOpen(private val onOpenWeb: (String, String) -> Unit) : () -> Unit {
    override fun invoke() = RegisterScreenLegal(onOpenWeb, "/legal/consent", "Согласие на обработку данных")
}
