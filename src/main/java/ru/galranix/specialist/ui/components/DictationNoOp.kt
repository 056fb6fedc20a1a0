/*
 * Singleton callback that does nothing when invoked.
 */
package ru.galranix.specialist.ui.components

internal object DictationNoOp : () -> Unit {
    override fun invoke() {}
}
