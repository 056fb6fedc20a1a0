/*
 * Returns a slot's type, typed as Any?, as a selector function.
 */
package ru.galranix.specialist.ui.documents

internal object DocSlotTypeSelector : (DocSlot) -> Any? {
    override fun invoke(slot: DocSlot) = slot.type
}
