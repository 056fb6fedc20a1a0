/*
 * A callback that does nothing when invoked, for unused action slots.
 */
package ru.galranix.specialist.ui.profile

private object ProfileScreenEmptyActionA : () -> Unit {
    override fun invoke() = Unit
}
