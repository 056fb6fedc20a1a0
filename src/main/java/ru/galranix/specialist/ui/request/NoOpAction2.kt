/*
 * Another action with an empty invoke, which behaves the same as NoOpAction.
 */
package ru.galranix.specialist.ui.request

internal object NoOpAction2 : () -> Unit {
    override fun invoke() {
    }
}
