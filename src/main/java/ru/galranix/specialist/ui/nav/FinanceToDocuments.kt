/*
 * Navigates to the documents route, reusing the top entry when it already is documents.
 */
package ru.galranix.specialist.ui.nav

import androidx.navigation.NavHostController

class FinanceToDocuments(
    private val nav: NavHostController) : Function0<Unit> {
    override fun invoke() {
        nav.navigate("documents", FinanceToDocumentsOptions)
    }
}
