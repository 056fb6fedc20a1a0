/*
 * A two-string callback that ignores both arguments and returns Unit.
 */
package ru.galranix.specialist.ui.documents

internal object DocumentsScreenIgnoreTitles : (String, String) -> Unit {
    override fun invoke(p1: String, p2: String) = Unit
}
