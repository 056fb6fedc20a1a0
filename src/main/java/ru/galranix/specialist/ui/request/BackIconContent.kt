package ru.galranix.specialist.ui.request

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal class BackIconContent(private val onBack: () -> Unit) : (Composer, Int) -> Unit {
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        // 0x000B masks the change bits; 0x0002 with a skipping composer means nothing changed and
        // the body can be skipped.
        if (changed and 0x000B != 0x0002 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -597777274,
                    changed,
                    -0x0001,
                    "ru.galranix.specialist.ui.request.RequestDetailScreen.<anonymous>.<anonymous> (RequestDetailScreen.kt:157)",
                )
            }
            // The default mask 0x001E leaves modifier, enabled, colors and interactionSource at their defaults.
            IconButton(
                onBack,
                null,
                false,
                null,
                null,
                `ComposableSingletons$RequestDetailScreenKt`.`lambda-2`,
                composer,
                0x00030000,
                0x001E,
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Skipping keeps the previously composed icon button.
            composer.skipToGroupEnd()
        }
    }
}
