package ru.galranix.specialist.ui.request

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import ru.galranix.specialist.domain.MediaItem

/** One thumbnail of the detail screen's media gallery; a tap selects the item. */
internal class MediaGalleryItemContent(
    private val items: List<*>,
    private val selected: MutableState<MediaItem?>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The cast assumes every entry in items is a MediaItem; any other entry throws here.
        val item = items[index] as MediaItem
        // The click handler is remembered per item and recreated when the item changes.
        val onClick = remember(item) { MediaItemSelectAction(item, selected) }
        MediaThumb(item, onClick)
    }
}
