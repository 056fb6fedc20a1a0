/*
 * Collects small shared pieces for screens: section captions, bordered cards, a centred loader,
 * screen headers, label–value rows, an amber notice, a training pill and a connectivity bar. None
 * of them holds state. Each optional text parameter adds its line only when non-null, and all
 * colours come from the theme constants.
 */
package ru.galranix.specialist.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CloudOff
import androidx.compose.material.icons.outlined.CloudUpload
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import ru.galranix.specialist.ui.theme.TvAmber
import ru.galranix.specialist.ui.theme.TvAmberDark
import ru.galranix.specialist.ui.theme.TvAmberSoft
import ru.galranix.specialist.ui.theme.TvBlue
import ru.galranix.specialist.ui.theme.TvBorder
import ru.galranix.specialist.ui.theme.TvDim
import ru.galranix.specialist.ui.theme.TvPanel
import ru.galranix.specialist.ui.theme.TvPrimary
import ru.galranix.specialist.ui.theme.TvText
import ru.galranix.specialist.ui.theme.TvTextStrong

/** Надстрочная подпись раздела: мелкие прописные буквы с разрядкой. */
@Composable
fun Eyebrow(text: String, color: Color = TvDim, fontSize: TextUnit = 12.sp) {
    // Uppercasing is done here, so callers pass normal case. The 0.08 em letter spacing scales
    // with fontSize.
    Text(
        text = text.uppercase(),
        color = color,
        fontSize = fontSize,
        fontWeight = FontWeight.Bold,
        letterSpacing = 0.08.em,
    )
}

/** Белая карточка раздела с рамкой [borderColor] и, если задан, заголовком [title]. */
@Composable
fun SectionCard(
    title: String? = null,
    modifier: Modifier = Modifier,
    borderColor: Color = TvBorder,
    content: @Composable ColumnScope.() -> Unit,
) {
    // One shape is shared by clip and border, so the outline follows the same rounded corners as
    // the clipped fill.
    val shape = RoundedCornerShape(16.dp)
    // Modifier order matters: clip before background rounds the fill, and padding after border
    // puts the 16 dp inside the outline.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(shape)
            .background(TvPanel)
            .border(1.dp, borderColor, shape)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // A null title adds no child, so the 10 dp spacing starts straight at the content.
        title?.let { Text(it, color = TvText, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold) }
        content()
    }
}

/** Индикатор загрузки по центру доступного места. */
@Composable
fun CenterLoading() {
    // Centres the indicator in all the space the parent gives, with 24 dp padding.
    Box(Modifier.fillMaxSize().padding(24.dp), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = TvPrimary)
    }
}

/** Заголовок экрана; [request] — номер заявки, [subtitle] — пояснение под заголовком. */
@Composable
fun ScreenHeader(title: String, subtitle: String? = null, request: String? = null) {
    Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
        Text(title, color = TvText, style = MaterialTheme.typography.titleLarge)
        // The request number goes above the subtitle, and each line is left out when null.
        request?.let { Text("Заявка № $it", color = TvDim, style = MaterialTheme.typography.bodyMedium) }
        subtitle?.let { Text(it, color = TvTextStrong, style = MaterialTheme.typography.bodyMedium) }
    }
}

/** Строка «подпись — значение» внутри карточки. */
@Composable
fun LabeledRow(label: String, value: String) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        // Weights 1 and 1.4 split the width left after the 12 dp gap, so the label gets about 42%
        // (1/2.4) and the value about 58% (1.4/2.4).
        Text(label, Modifier.weight(1f), color = TvDim, style = MaterialTheme.typography.bodyMedium)
        Text(
            value,
            Modifier.weight(1.4f),
            color = TvText,
            style = MaterialTheme.typography.bodyMedium,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.End,
        )
    }
}

/** Жёлтая плашка-предупреждение: заголовок, текст, строка хода и подпись действия. */
@Composable
fun AmberNotice(title: String?, body: String, progress: String? = null, action: String? = null) {
    // Unlike SectionCard it has no border; the soft amber fill alone marks it.
    Column(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(TvAmberSoft).padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        title?.let { Text(it, color = TvAmberDark, style = MaterialTheme.typography.bodyLarge, fontWeight = FontWeight.Bold) }
        Text(body, color = TvText, style = MaterialTheme.typography.bodyMedium)
        progress?.let { Text(it, color = TvTextStrong, style = MaterialTheme.typography.bodySmall) }
        action?.let { Text(it, color = TvAmberDark, style = MaterialTheme.typography.labelLarge) }
    }
}

/** Пометка «учебная» у учебных заявок и начислений. */
@Composable
fun TrainingPill() {
    // The fill is TvAmber at 14% alpha, a light tint behind the darker amber text.
    Text(
        "учебная",
        Modifier.clip(CircleShape).background(TvAmber.copy(alpha = 0.14f)).padding(horizontal = 11.dp, vertical = 5.dp),
        color = TvAmberDark,
        style = MaterialTheme.typography.labelSmall,
        fontWeight = FontWeight.Bold,
    )
}

/**
 * Полоса связи: без сети — «Нет связи» и сколько ждёт отправки; в сети — только пока очередь
 * [pending] не пуста. В сети с пустой очередью не занимает места.
 */
@Composable
fun ConnectivityBanner(online: Boolean, pending: Int) {
    // A pending count of zero or below is treated as an empty queue, so an online bar never shows
    // a count under 1.
    if (online && pending <= 0) return
    val color = if (online) TvBlue else TvAmberDark
    // Examples: online with pending 3 shows the upload text with 3; offline with 3 shows the
    // waiting text with 3; offline with 0 shows the short text without a count.
    val text = when {
        online -> "Отправляем данные на сервер · в очереди: $pending"
        pending > 0 -> "Нет связи — данные сохраняются на телефоне · ждут отправки: $pending"
        else -> "Нет связи — данные сохраняются на телефоне"
    }
    // The background is the same blue or amber at 12% alpha, a light tint of the text colour.
    Row(
        Modifier.fillMaxWidth().background(color.copy(alpha = 0.12f)).padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(if (online) Icons.Outlined.CloudUpload else Icons.Outlined.CloudOff, null, Modifier.size(18.dp), tint = color)
        Text(text, color = color, style = MaterialTheme.typography.bodySmall, fontWeight = FontWeight.SemiBold)
    }
}
