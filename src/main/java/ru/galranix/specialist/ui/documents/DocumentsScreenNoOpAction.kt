/*
 * A shared no-argument callback whose every call simply returns Unit.
 */
package ru.galranix.specialist.ui.documents

internal object DocumentsScreenNoOpAction : () -> Unit {
    override fun invoke() = Unit
}
