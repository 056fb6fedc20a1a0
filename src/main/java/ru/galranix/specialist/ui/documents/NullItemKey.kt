package ru.galranix.specialist.ui.documents

/** Лямбда по умолчанию: для любого элемента возвращает null. */
internal object NullItemKey : (DocSlot) -> Any? {
    /**
     * Returning null for every slot leaves the list to use its default position-based keys.
     */
    override fun invoke(item: DocSlot): Any? = null
}
