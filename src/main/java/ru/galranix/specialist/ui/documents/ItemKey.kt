package ru.galranix.specialist.ui.documents

/** Лямбда ключа элемента: ключ берётся от слота по индексу. */
internal class ItemKey(
    private val key: (DocSlot) -> Any?,
    private val items: List<DocSlot>,
) : (Int) -> Any? {
    /**
     * The index must be within items; the slot's key decides item identity across list changes.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
