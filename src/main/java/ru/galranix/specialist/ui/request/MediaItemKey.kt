/*
 * Uses a media item's id as its key, so items with equal ids get equal keys.
 */
package ru.galranix.specialist.ui.request

import ru.galranix.specialist.domain.MediaItem

internal object MediaItemKey : (MediaItem) -> Any? {
    override fun invoke(it: MediaItem) = it.id
}
