/*
 * Returns null for every element, so no element gets its own content type.
 */
package ru.galranix.specialist.ui.request

internal object NoContentType : (Any?) -> Any? {
    override fun invoke(o: Any?): Any? {
        return null
    }
}
