/*
 * Shows a downloaded PDF. PdfViewerViewModel supplies the title and a state of loading, file or
 * error, and the screen branches on that state. Once a file exists, PdfPages renders all its pages
 * to bitmaps on the IO dispatcher and lists them in a LazyColumn, and the top bar gains a share
 * button that hands the file to another app through FileProvider and the system chooser. On the
 * error branch, retry calls the ViewModel's load again.
 */
package ru.galranix.specialist.ui.pdf

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.core.content.FileProvider
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.galranix.specialist.ui.components.CenterLoading
import ru.galranix.specialist.ui.components.TvOutlineButton
import ru.galranix.specialist.ui.theme.TvBackground
import ru.galranix.specialist.ui.theme.TvRed
import ru.galranix.specialist.ui.theme.TvText

/**
 * Просмотр PDF, скачанного [PdfViewerViewModel] (путь и заголовок — аргументы маршрута):
 * страницы рисует [PdfRenderer], кнопка в шапке отдаёт файл в другое приложение.
 */
@Composable
fun PdfViewerScreen(
    onBack: () -> Unit,
    vm: PdfViewerViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle stops collecting while the screen is below STARTED, so the state
    // does not change when the screen is hidden.
    val state by vm.state.collectAsStateWithLifecycle()
    val context = LocalContext.current
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(vm.title, maxLines = 1, overflow = TextOverflow.Ellipsis) },
                navigationIcon = { IconButton(onClick = onBack, content = PdfViewerIcons.back) },
                actions = {
                    // Sharing is offered once the file is on the phone.
                    state.file?.let { file ->
                        IconButton(
                            onClick = { sharePdf(context, file, vm.title) },
                            content = PdfViewerIcons.share,
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = TvBackground, titleContentColor = TvText),
            )
        },
        containerColor = TvBackground,
    ) { padding ->
        val file = state.file
        // The branch order matters: loading wins even if a file is already known, and the error
        // view appears only when the screen is neither loading nor holding a file.
        when {
            state.loading -> Column(Modifier.padding(padding)) { CenterLoading() }
            file != null -> PdfPages(file, Modifier.padding(padding))
            else -> Column(
                Modifier.padding(padding).padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // A null error shows an empty line above the retry button.
                Text(state.error.orEmpty(), color = TvRed)
                TvOutlineButton("Повторить", vm::load)
            }
        }
    }
}

/**
 * Keyed on the file, so a different file restarts rendering, while recompositions with the same
 * file reuse the bitmaps.
 */
@Composable
private fun PdfPages(file: File, modifier: Modifier) {
    // Pages are rendered once per file, off the main thread; a broken file shows its error.
    val pages by produceState<Result<List<Bitmap>>?>(null, file) {
        // runCatching turns any render exception, such as a damaged file or the SecurityException
        // PdfRenderer throws for a password-protected document, into a failed Result instead of a
        // crash.
        value = withContext(Dispatchers.IO) { runCatching { renderPages(file) } }
    }
    val result = pages
    when {
        // A null result means rendering has not finished yet.
        result == null -> Column(modifier) { CenterLoading() }
        result.isFailure -> Text(
            "Не удалось показать документ: ${result.exceptionOrNull()?.message.orEmpty()}",
            color = TvRed,
            modifier = modifier.padding(16.dp),
        )
        else -> LazyColumn(
            modifier.fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // The earlier branches exclude null and failure, so getOrThrow here returns the list.
            val list = result.getOrThrow()
            // The description counts from one: index 1 of a five-page list reads "Страница 2 из
            // 5".
            itemsIndexed(list) { i, page ->
                Image(
                    bitmap = page.asImageBitmap(),
                    contentDescription = "Страница ${i + 1} из ${list.size}",
                    contentScale = ContentScale.FillWidth,
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        }
    }
}

/** Все страницы файла картинками: вдвое крупнее размера страницы в пунктах, на белом фоне. */
private fun renderPages(file: File): List<Bitmap> =
    ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY).use { fd ->
        PdfRenderer(fd).use { renderer ->
            (0 until renderer.pageCount).map { i ->
                renderer.openPage(i).use { page ->
                    Bitmap.createBitmap(page.width * 2, page.height * 2, Bitmap.Config.ARGB_8888).also {
                        // Each side is twice the page size in points. An A4 page of 595 × 842 pt
                        // becomes 1190 × 1684 px, about 8 MB at 4 bytes per pixel, and all pages
                        // stay in memory together. render draws only the page content, so the
                        // bitmap is filled white first.
                        it.eraseColor(Color.WHITE)
                        // Pages are opened one at a time and closed by use before the next, as
                        // PdfRenderer allows only one open page.
                        page.render(it, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                    }
                }
            }
        }
    }

/** Отдать PDF через FileProvider (файлы viewer'а лежат в cacheDir/pdf). */
private fun sharePdf(context: Context, file: File, title: String) {
    // getUriForFile throws IllegalArgumentException if the file lies outside the paths configured
    // for this FileProvider authority.
    val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
    // The file goes out as a content URI. FLAG_GRANT_READ_URI_PERMISSION lets the receiving app
    // read that URI without having access to the app's own files.
    val send = Intent(Intent.ACTION_SEND)
        .setType("application/pdf")
        .putExtra(Intent.EXTRA_STREAM, uri)
        .putExtra(Intent.EXTRA_SUBJECT, title)
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    // The chooser uses the document title as its heading, so the user picks the target app on
    // every share.
    context.startActivity(Intent.createChooser(send, title))
}
