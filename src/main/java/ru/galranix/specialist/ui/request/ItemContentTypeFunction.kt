/*
 * Turns a per-element contentType function into a per-index one: index i gives
 * contentType(items[i]), and an out-of-range index throws.
 */
package ru.galranix.specialist.ui.request

internal class ItemContentTypeFunction(private val contentType: (Any?) -> Any?, private val items: List<*>) :
    (Int) -> Any? {
    override fun invoke(i: Int): Any? {
        return contentType(items[i])
    }
}
