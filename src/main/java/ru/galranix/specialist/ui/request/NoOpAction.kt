/*
 * An action whose invoke has an empty body, so calling it has no effect.
 */
package ru.galranix.specialist.ui.request

internal object NoOpAction : () -> Unit {
    override fun invoke() {
    }
}
