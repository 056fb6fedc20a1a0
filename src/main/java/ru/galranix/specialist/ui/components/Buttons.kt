/*
 * Provides the app's filled and outlined buttons with one shared look: full width, at least 52 dp
 * tall, 14 dp corners and a centred labelLarge text. The filled button folds its loading flag into
 * enabled. The onboarding variant just forwards to it with the default enabled and loading values.
 */
package ru.galranix.specialist.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ru.galranix.specialist.ui.theme.TvBorder
import ru.galranix.specialist.ui.theme.TvPrimary

/** Основная кнопка во всю ширину. Пока [loading], вместо подписи крутится индикатор и нажать нельзя. */
@Composable
fun TvButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    loading: Boolean = false,
) {
    // The caller's modifier comes first, so fillMaxWidth and the 52 dp minimum height are applied
    // after it and always take effect.
    Button(
        onClick = onClick,
        modifier = modifier.fillMaxWidth().heightIn(min = 52.dp),
        enabled = enabled && !loading,
        shape = RoundedCornerShape(14.dp),
        colors = ButtonDefaults.buttonColors(containerColor = TvPrimary, contentColor = Color.White),
    ) {
        if (loading) {
            // While loading, the button shows only the 20 dp spinner and no text, so the label is
            // not visible until loading ends.
            CircularProgressIndicator(Modifier.size(20.dp), color = Color.White, strokeWidth = 2.dp)
        } else {
            Text(text, style = MaterialTheme.typography.labelLarge, textAlign = TextAlign.Center)
        }
    }
}

/** Второстепенная кнопка с рамкой; [color] — цвет подписи. */
@Composable
fun TvOutlineButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    color: Color = TvPrimary,
) {
    // Unlike TvButton it has no loading state. The border is always 1 dp TvBorder, and only the
    // text colour follows color.
    OutlinedButton(
        onClick = onClick,
        modifier = modifier.fillMaxWidth().heightIn(min = 52.dp),
        enabled = enabled,
        shape = RoundedCornerShape(14.dp),
        border = BorderStroke(1.dp, TvBorder),
        colors = ButtonDefaults.outlinedButtonColors(contentColor = color),
    ) {
        Text(text, style = MaterialTheme.typography.labelLarge, textAlign = TextAlign.Center)
    }
}

/** Основная кнопка шага онбординга — та же [TvButton]. */
@Composable
fun TvPrimaryButton(text: String, onClick: () -> Unit) = TvButton(text, onClick)
