/*
 * Holds the update dialog's fixed pieces as composable lambdas in fields of one object. Button
 * labels carry a RowScope receiver so they fit button content slots, while the header icon is a
 * plain lambda tinted through the tvPrimary alias, read each time it composes.
 */
package ru.galranix.specialist.ui.update

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SystemUpdate
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import ru.galranix.specialist.ui.theme.tvPrimary

/** Constant composable pieces of the update dialog: button labels and the header icon. */
@Suppress("ktlint:standard:function-naming")
internal object AppUpdateDialogSlots {
    /**
     * Each piece is held in a field, so the same lambda instance is reused on every recomposition
     * instead of being allocated again.
     */
    internal val downloadingLabel: @Composable RowScope.() -> Unit = {
        Text("\u0417\u0430\u0433\u0440\u0443\u0437\u043a\u0430\u2026")
    }

    /**
     * Set in SemiBold, as is the label below, unlike the plain label above.
     */
    internal val installSettingsLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = "\u041e\u0442\u043a\u0440\u044b\u0442\u044c \u043d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438",
            fontWeight = FontWeight.SemiBold,
        )
    }

    /**
     * The text here is given as Unicode escapes; plain characters in the literal would give the
     * same string, so either form works when editing.
     */
    internal val installLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = "\u0423\u0441\u0442\u0430\u043d\u043e\u0432\u0438\u0442\u044c",
            fontWeight = FontWeight.SemiBold,
        )
    }

    /**
     * A null contentDescription makes accessibility services skip this purely decorative icon.
     */
    internal val headerIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.SystemUpdate,
            contentDescription = null,
            tint = tvPrimary,
        )
    }
}
