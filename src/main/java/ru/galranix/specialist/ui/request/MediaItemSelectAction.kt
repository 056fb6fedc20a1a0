/*
 * Writes the item it was built with into the shared selected state; each instance is tied to that
 * one item.
 */
package ru.galranix.specialist.ui.request

import androidx.compose.runtime.MutableState
import ru.galranix.specialist.domain.MediaItem

internal class MediaItemSelectAction(private val item: MediaItem, private val selected: MutableState<MediaItem?>) :
    () -> Unit {
    override fun invoke() {
        selected.value = item
    }
}
