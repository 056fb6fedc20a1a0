/*
 * Shows the power-of-attorney status for one request: a coloured banner says whether the client
 * has issued it, followed by the parties, subject and validity period, and a button that opens the
 * PDF once it is issued. PoaScreen reads two view-model flows. One is state, which carries
 * loading, error and data. The other is request, which carries the issuance flag and the request
 * number. While the screen is resumed, it calls refresh every 20 seconds so a new issuance appears
 * without reopening the screen. PoaContent draws the fetched data and hides every field that is
 * null, and fmtDate rewrites the date prefix of an ISO string.
 */
package ru.galranix.specialist.ui.poa

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.delay
import ru.galranix.specialist.data.remote.dto.PoaDataDto
import ru.galranix.specialist.ui.components.CenterLoading
import ru.galranix.specialist.ui.components.ConnectivityBanner
import ru.galranix.specialist.ui.components.Eyebrow
import ru.galranix.specialist.ui.components.LabeledRow
import ru.galranix.specialist.ui.components.ScreenHeader
import ru.galranix.specialist.ui.components.SectionCard
import ru.galranix.specialist.ui.components.TvButton
import ru.galranix.specialist.ui.theme.tvAmber
import ru.galranix.specialist.ui.theme.tvBackground
import ru.galranix.specialist.ui.theme.tvGreen
import ru.galranix.specialist.ui.theme.tvPrimary
import ru.galranix.specialist.ui.theme.tvRed
import ru.galranix.specialist.ui.theme.tvText

@Composable
fun PoaScreen(
    online: Boolean,
    pendingCount: Int,
    onBack: () -> Unit,
    onOpenPdf: (String, String) -> Unit,
    vm: PoaViewModel = hiltViewModel(),
) {
    val state by vm.state.collectAsStateWithLifecycle()
    val request by vm.request.collectAsStateWithLifecycle()
    // The value is true only when request is non-null and poaIssued is exactly true. A missing
    // request or a null flag counts as not issued, which keeps the PDF button disabled.
    val issued = request?.poaIssued == true

    // Проверяю, не выдана ли доверенность только что — лёгкое поллинг-обновление.
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on lifecycleOwner, so the effect restarts only if the owner changes. repeatOnLifecycle
    // cancels the inner block when the screen leaves RESUMED and starts it again on each return.
    LaunchedEffect(lifecycleOwner) {
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            // refresh runs before the first delay, so resuming triggers an immediate refresh and
            // then one every 20 s. The loop stops only when the lifecycle cancels it.
            while (true) { vm.refresh(); delay(20_000) }
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Доверенность") },
                navigationIcon = { IconButton(onClick = onBack, content = poaBackIcon) },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = tvBackground, titleContentColor = tvText,
                ),
            )
        },
        containerColor = tvBackground,
    ) { padding ->
        Column(
            Modifier.padding(padding).fillMaxSize().verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            ConnectivityBanner(online, pendingCount)
            Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                ScreenHeader(title = "Доверенность", request = request?.requestNumber)

                StatusBanner(issued)

                // Loading takes precedence over error, and error over data. The !! relies on the
                // null check just before it. If all three are empty this slot stays blank, but the
                // banner and button still render.
                if (state.loading) CenterLoading()
                else if (state.error != null) SectionCard { Text(state.error!!, color = tvRed) }
                else state.data?.let { PoaContent(it) }

                TvButton(
                    text = if (issued) "Открыть доверенность (PDF)" else "PDF будет доступен после выдачи",
                    onClick = {
                        if (issued) {
                            // The relative PDF path is built from vm.requestId and passed with a
                            // display title. The if repeats the enabled guard, so clicking while
                            // not issued does nothing.
                            onOpenPdf("requests/${vm.requestId}/power-of-attorney.pdf", "Доверенность")
                        }
                    },
                    enabled = issued,
                )
            }
        }
    }
}

@Composable
private fun StatusBanner(issued: Boolean) {
    // Destructuring the Triple picks accent colour, title and subtitle together. The same colour
    // is used solid for the title and at 12% alpha for the background.
    val (bg, title, sub) = if (issued) {
        Triple(tvGreen, "Доверенность действует", "Заказчик выдал доверенность — можно начинать осмотр.")
    } else {
        Triple(tvAmber, "Доверенность ещё не выдана", "Ждём, пока заказчик выдаст доверенность. Без неё нельзя начать осмотр.")
    }
    Column(
        Modifier.fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(bg.copy(alpha = 0.12f))
            .padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(3.dp),
    ) {
        Text(title, color = bg, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
        Text(sub, color = tvText, style = MaterialTheme.typography.bodyMedium)
    }
}

@Composable
private fun PoaContent(d: PoaDataDto) {
    // Доверитель
    d.client?.let { c ->
        SectionCard {
            Eyebrow("Доверитель (заказчик)")
            Text(c.name ?: "—", color = tvText, fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium)
            // The row appears only when the director's name is present. Its label is the stated
            // position, or "Директор" if that is null.
            c.directorFullName?.let { LabeledRow(c.directorPosition ?: "Директор", it) }
            c.inn?.let { LabeledRow("ИНН", it) }
            c.kpp?.let { LabeledRow("КПП", it) }
            c.legalAddress?.let { LabeledRow("Адрес", it) }
        }
    }
    // Представитель
    d.specialist?.let { s ->
        SectionCard {
            Eyebrow("Представитель (специалист)")
            Text(s.fullName ?: "—", color = tvText, fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium)
            // listOfNotNull drops missing parts, so series "1234" and number "567890" give "1234 №
            // 567890". Only one part shows alone without the separator. Neither gives "", which
            // ifBlank turns into null so the row is hidden.
            val passport = listOfNotNull(s.passportSeries, s.passportNumber).joinToString(" № ")
                .ifBlank { null }
            passport?.let { LabeledRow("Паспорт", it) }
            s.inn?.let { LabeledRow("ИНН", it) }
        }
    }
    // Предмет / срок / реквизиты
    SectionCard {
        Eyebrow("Предмет и срок", color = tvPrimary)
        d.request?.let { r ->
            r.number?.let { LabeledRow("Заявка", it) }
            r.wagonNumber?.let { LabeledRow("Вагон", it) }
            r.stationName?.let { LabeledRow("Станция", it) }
            r.faultName?.let { LabeledRow("Основание", it) }
        }
        // The validity row shows if either end formats to non-null. A missing end is drawn as a
        // dash, as in "DD.MM.YYYY — —".
        val from = fmtDate(d.validFrom); val until = fmtDate(d.validUntil)
        if (from != null || until != null) {
            LabeledRow("Срок действия", "${from ?: "—"} — ${until ?: "—"}")
        }
        d.number?.let { LabeledRow("№ доверенности", it) }
    }
}

/**
 * Null or blank input returns null so callers can hide the row. Otherwise the first ten characters
 * are split on hyphens. "YYYY-MM-DDThh:mm" becomes "DD.MM.YYYY", while a prefix that does not
 * split into exactly three parts returns the whole input unchanged.
 */
private fun fmtDate(iso: String?): String? {
    if (iso.isNullOrBlank()) return null
    val d = iso.take(10).split("-")
    return if (d.size == 3) "${d[2]}.${d[1]}.${d[0]}" else iso
}
