/*
 * Simulates a camera screen without camera hardware, using JPEG frames and an optional MP4 from
 * one assets folder. The current frame is shown in a slowly zooming and panning viewfinder. Each
 * shot copies the asset into the cache "captures" directory and passes that file to the view
 * model's onCaptured. The frame index and the flash and recording flags are local composable
 * state. The view model's saved counter decides whether the exit button says done or back. Callers
 * must pass a non-empty list, such as the one from demoCameraFrames.
 */
package ru.galranix.specialist.ui.capture

import android.content.Context
import android.graphics.BitmapFactory
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.delay
import ru.galranix.specialist.ui.components.TvButton
import ru.galranix.specialist.ui.components.TvOutlineButton
import ru.galranix.specialist.ui.theme.TvAmber
import ru.galranix.specialist.ui.theme.TvBackground
import ru.galranix.specialist.ui.theme.TvRed
import java.io.File

/**
 * Path inside assets, shared by listing, decoding and copying, so all three always read the same
 * folder.
 */
private const val DEMO_DIR = "demo/camera"

/** Кадры демо-сценария: отсортированные *.jpg из assets (пустой список при ошибке). */
fun demoCameraFrames(context: Context): List<String> = runCatching {
    // The suffix match is case-sensitive, and sorting is plain string order, so "10.jpg" comes
    // before "2.jpg". Any exception from listing yields an empty list.
    context.assets.list(DEMO_DIR).orEmpty().filter { it.endsWith(".jpg") }.sorted()
}.getOrDefault(emptyList())

/** Видео «записи» для демо-сценария (первый *.mp4 в assets или null, если его нет). */
private fun demoVideo(context: Context): String? = runCatching {
    // The result depends on the order that AssetManager lists files in. Null means no recording
    // button is shown.
    context.assets.list(DEMO_DIR).orEmpty().firstOrNull { it.endsWith(".mp4") }
}.getOrNull()

/** Копирует demo-ассет в кэш как будто снятый кадр/видео и возвращает файл. */
private fun copyAsset(context: Context, name: String, prefix: String): File {
    // Calling mkdirs when the directory already exists is harmless, so repeated captures reuse it.
    val dir = File(context.cacheDir, "captures").apply { mkdirs() }
    // Keeps the source extension. For example, prefix "IMG", asset "a.jpg" and time 1000 give
    // "IMG_1000.jpg".
    val out = File(dir, "${prefix}_${System.currentTimeMillis()}.${name.substringAfterLast('.')}")
    // Opening a missing asset throws here and is not caught, so the exception reaches the click
    // handler.
    context.assets.open("$DEMO_DIR/$name").use { input ->
        out.outputStream().use { input.copyTo(it) }
    }
    return out
}

/**
 * Демо-камера (БЕЗ реальной камеры): вместо неё — видоискатель,
 * который показывает кадры из assets с лёгким движением
 * (имитация «как будто камера работает»). Один тап — вспышка, кадр
 * копируется в кэш и передаётся в модель, затем показывается следующий кадр.
 * «Готово» или «Назад» вызывает onDone.
 *
 * Запись видео доступна, если в assets/demo/camera есть файл *.mp4.
 */
@Composable
fun DemoCameraContent(vm: CaptureViewModel, frames: List<String>, onDone: () -> Unit) {
    val context = LocalContext.current
    val saved by vm.savedCount.collectAsStateWithLifecycle()
    // Position in frames. It stays in 0 until frames.size, which requires frames to be non-empty.
    var index by remember { mutableIntStateOf(0) }
    var flash by remember { mutableStateOf(false) }
    var recording by remember { mutableStateOf(false) }
    // Keyed on index, so a frame is decoded only when the index changes, not on every
    // recomposition.
    val bmp = remember(index) {
        context.assets.open("$DEMO_DIR/${frames[index]}").use { BitmapFactory.decodeStream(it) }.asImageBitmap()
    }
    val transition = rememberInfiniteTransition(label = "drift")
    // The scale stays above 1 and the Box clips to its bounds, so the enlarged image fills the
    // viewfinder. The zoom takes 6 s each way and the pan 4.5 s, so the two motions line up again
    // only every 36 s.
    val zoom by transition.animateFloat(
        1.08f, 1.16f, infiniteRepeatable(tween(6000, easing = LinearEasing), RepeatMode.Reverse), label = "zoom",
    )
    val pan by transition.animateFloat(
        -18f, 18f, infiniteRepeatable(tween(4500, easing = LinearEasing), RepeatMode.Reverse), label = "shift",
    )
    // Setting flash to true restarts this effect, which clears the flag after 180 ms and ends the
    // white overlay.
    LaunchedEffect(flash) { if (flash) { delay(180); flash = false } }

    Column(Modifier.fillMaxSize().background(TvBackground)) {
        Box(
            Modifier.fillMaxWidth().weight(1f).clipToBounds().background(Color.Black),
        ) {
            Image(
                bmp,
                null,
                modifier = Modifier.fillMaxSize().graphicsLayer {
                    scaleX = zoom
                    scaleY = zoom
                    translationX = pan
                },
                contentScale = ContentScale.Crop,
            )
            // Declared after the Image, so it draws on top of the frame.
            if (flash) Box(Modifier.fillMaxSize().background(Color.White.copy(alpha = 0.85f)))
        }
        Column(
            Modifier.fillMaxWidth().navigationBarsPadding().padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            PartBanner(vm)
            GalleryPickButton(vm)
            if (saved > 0) Text("Добавлено в очередь: $saved", color = TvAmber)
            if (recording) Text("● Идёт запись видео…", color = TvRed, fontWeight = FontWeight.Bold)
            // Disabled while recording. The copy uses the frame currently shown before the index
            // advances. With 3 frames, index 2 wraps to 0.
            TvButton(
                text = "Снять фото",
                enabled = !recording,
                onClick = {
                    flash = true
                    vm.onCaptured(copyAsset(context, frames[index], "IMG"))
                    index = (index + 1) % frames.size
                },
            )
            // Computed once per composition. Starting a recording only flips the flag; stopping
            // copies the clip and reports it as a video.
            remember { demoVideo(context) }?.let { clip ->
                TvOutlineButton(
                    text = if (recording) "Остановить запись" else "Записать видео",
                    onClick = {
                        if (recording) vm.onCaptured(copyAsset(context, clip, "VID"), isVideo = true)
                        recording = !recording
                    },
                )
            }
            // While recording, neither exit button is shown, so the user has to stop recording
            // first.
            if (saved > 0 && !recording) {
                TvButton(text = "Готово · добавлено $saved", onClick = onDone)
            } else if (!recording) {
                TvOutlineButton(text = "Назад", onClick = onDone)
            }
        }
    }
}
