/*
 * When invoked, hands the web callback, the /legal/offer path and its title to
 * RegisterScreenLegal.
 */
package ru.galranix.specialist.ui.register

class OfferLegalOpen(private val onOpenWeb: (String, String) -> Unit) : () -> Unit {
    override fun invoke() = RegisterScreenLegal(onOpenWeb, "/legal/offer", "Оферта")
}
