package ru.galranix.specialist.ui.documents

/** Тип содержимого элемента: берётся от слота по индексу. */
internal class ItemContentType(
    private val contentType: (DocSlot) -> Any?,
    private val items: List<DocSlot>,
) : (Int) -> Any? {
    /**
     * The index must be within items; rows of equal content type can reuse each other's
     * composition.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
