package ru.galranix.specialist.ui.request

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import ru.galranix.specialist.domain.MediaItem

internal class MediaGalleryItemContent(
    private val items: List<*>,
    private val selected: MutableState<MediaItem?>,
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        var dirty = changed
        sourceInformation(composer, "C148@6730L22:LazyDsl.kt#428nma")
        // Bits 0x000E unset mean the caller gave no stability info for scope, so ask the composer.
        if (changed and 0x000E == 0) {
            dirty =
                dirty or if (composer.changed(scope)) 0x0004 else 0x0002
        }
        // Bits 0x0070 cover index the same way: 0x0020 marks changed, 0x0010 marks unchanged.
        if (changed and 0x0070 == 0) {
            dirty =
                dirty or if (composer.changed(index)) 0x0020 else 0x0010
        }
        // Skips only when both parameters are known unchanged (0x0092) and the composer allows
        // skipping.
        if ((dirty and 0x02DB) == 0x0092 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -632812321,
                    dirty,
                    -0x0001,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:148)",
                )
            }
            // The cast assumes every entry in items is a MediaItem; any other entry throws here.
            val item = items[index] as MediaItem
            composer.startReplaceableGroup(1252232441)
            composer.startReplaceableGroup(-790888964)
            // The click handler is remembered per item and recreated when the item changes.
            val itemChanged = composer.changed(item)
            var cached = composer.rememberedValue()
            // Composer.Empty means nothing was remembered yet at this slot, as on first
            // composition.
            if (itemChanged || cached === Composer.Empty) {
                cached = MediaItemSelectAction(item, selected)
                composer.updateRememberedValue(cached)
            }
            @Suppress("UNCHECKED_CAST")
            val onClick = cached as () -> Unit
            // The remember group must close before MediaThumb so its slots stay separate from the
            // thumbnail's.
            composer.endReplaceableGroup()
            MediaThumb(item, onClick, composer, 0x0000)
            composer.endReplaceableGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
