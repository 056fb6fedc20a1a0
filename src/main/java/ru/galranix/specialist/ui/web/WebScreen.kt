/*
 * Shows a web page inside the app: a header row with a close button and a one-line title, then a
 * WebView taking the rest of the screen. The address goes through webAddress first.
 */
package ru.galranix.specialist.ui.web

import android.annotation.SuppressLint
import android.net.Uri
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.viewinterop.AndroidView
import ru.galranix.specialist.BuildConfig

/**
 * Страница сайта внутри приложения (документы, тест, сертификат, практика). Путь без схемы
 * открывается относительно [BuildConfig.WEB_BASE_URL]; «Закрыть» вызывает [onBack].
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun WebScreen(url: String, title: String, onBack: () -> Unit) {
    // statusBarsPadding keeps the header clear of the system status bar.
    Column(Modifier.fillMaxSize().statusBarsPadding()) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack, content = WebScreenIcons.close)
            Text(title, style = MaterialTheme.typography.titleMedium, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
        // factory runs only when the view is first created; with no update block, a new url passed
        // later does not reload the page.
        AndroidView(
            factory = { context ->
                WebView(context).apply {
                    settings.javaScriptEnabled = true
                    settings.domStorageEnabled = true
                    // Links open in this view, not in an outside browser.
                    webViewClient = WebViewClient()
                    // Example: a path "/docs" with a base ending in "site/" becomes "site/docs",
                    // since trimEnd and trimStart leave exactly one slash; an address with a
                    // scheme counts as absolute and loads unchanged.
                    loadUrl(webAddress(url))
                }
            },
            modifier = Modifier.fillMaxSize(),
        )
    }
}

/** Абсолютный адрес остаётся как есть, путь — от адреса сайта. */
internal fun webAddress(url: String): String =
    if (Uri.parse(url).isAbsolute) url else BuildConfig.WEB_BASE_URL.trimEnd('/') + "/" + url.trimStart('/')
