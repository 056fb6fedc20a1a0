/*
 * Turns a per-element key function into a per-index one by returning key(items[i]).
 */
package ru.galranix.specialist.ui.request

internal class ItemKeyFunction(private val key: (Any?) -> Any?, private val items: List<*>) : (Int) -> Any? {
    override fun invoke(i: Int): Any? {
        return key(items[i])
    }
}
