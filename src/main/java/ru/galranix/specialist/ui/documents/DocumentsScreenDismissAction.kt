/*
 * A dismiss callback whose every call simply returns Unit.
 */
package ru.galranix.specialist.ui.documents

internal object DocumentsScreenDismissAction : () -> Unit {
    override fun invoke() = Unit
}
