/*
 * A second no-op callback; invoking it has no effect on any state.
 */
package ru.galranix.specialist.ui.profile

private object ProfileScreenEmptyActionB : () -> Unit {
    override fun invoke() = Unit
}
