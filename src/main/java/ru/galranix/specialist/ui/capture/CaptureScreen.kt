/*
 * Builds the inspection capture screen, which turns camera shots, video clips and gallery picks
 * into files that are handed to CaptureViewModel.onCaptured. CaptureScreen chooses one of three
 * paths: demo frames, a permission prompt, or the live CameraContent. CameraContent keeps one
 * PreviewView, one ImageCapture and one VideoCapture for the whole composition and binds them to
 * the back camera once. Its buttons call takePhoto and startVideo, whose callbacks run on the main
 * executor. The wagon choice, the attached position and the saved count are read from the view
 * model's state flows and properties.
 */
package ru.galranix.specialist.ui.capture

import android.Manifest
import android.content.Context
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.FileOutputOptions
import androidx.camera.video.Quality
import androidx.camera.video.QualitySelector
import androidx.camera.video.Recorder
import androidx.camera.video.Recording
import androidx.camera.video.VideoCapture
import androidx.camera.video.VideoRecordEvent
import androidx.camera.view.PreviewView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AssistChip
import androidx.compose.material3.AssistChipDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import java.io.File
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import ru.galranix.specialist.ui.components.TvButton
import ru.galranix.specialist.ui.components.TvOutlineButton
import ru.galranix.specialist.ui.theme.tvAmber
import ru.galranix.specialist.ui.theme.tvBackground
import ru.galranix.specialist.ui.theme.tvDim
import ru.galranix.specialist.ui.theme.tvRed

@Composable
fun CaptureScreen(onDone: () -> Unit, vm: CaptureViewModel = hiltViewModel<CaptureViewModel>()) {
    val context = LocalContext.current
    // Demo-camera frames from assets/demo/camera: where they are supplied, shots come from them
    // instead of CameraX; without them the permission flow below applies.
    val demoWagons = remember { demoCameraFrames(context) }
    // The demo branch is checked before the camera permission, so a demo run never asks for camera
    // access.
    if (demoWagons.isNotEmpty()) {
        DemoCameraContent(vm, demoWagons, onDone)
        return
    }
    val cam = rememberPermissionState(Manifest.permission.CAMERA)
    // While permission is missing, the screen shows only the prompt and returns, so CameraContent
    // and its CameraX binding are never composed. When permission is granted, the state changes
    // and recomposition reaches CameraContent.
    if (!cam.status.isGranted) {
        Column(
            Modifier.fillMaxSize().background(tvBackground).statusBarsPadding().navigationBarsPadding().padding(24.dp),
            Arrangement.Center,
            Alignment.CenterHorizontally,
        ) {
            Text("Нужен доступ к камере для фотофиксации осмотра", color = tvDim)
            Box(Modifier.padding(12.dp))
            TvButton(
                "Разрешить доступ",
                onClick = { cam.launchPermissionRequest() },
            )
            TvOutlineButton("Назад", onClick = onDone)
        }
        return
    }
    CameraContent(vm, onDone)
}

@Composable
private fun CameraContent(model: CaptureViewModel, onDone: () -> Unit) {
    val ctx = LocalContext.current
    val owner = LocalLifecycleOwner.current
    val req by model.request.collectAsStateWithLifecycle()
    val selWagon by model.selectedWagon.collectAsStateWithLifecycle()
    val savedCount by model.savedCount.collectAsStateWithLifecycle()

    // These are remembered so that recompositions keep the same preview surface and use cases. The
    // bound camera session refers to exactly these objects.
    val previewView = remember { PreviewView(ctx).apply { implementationMode = PreviewView.ImplementationMode.COMPATIBLE } }
    val imgCapture = remember { ImageCapture.Builder().build() }
    val videoCapture = remember {
        val rec = Recorder.Builder().setQualitySelector(QualitySelector.from(Quality.HD)).build()
        VideoCapture.withOutput(rec)
    }
    val audioPerm = rememberPermissionState(Manifest.permission.RECORD_AUDIO)
    // activeRecording holds the handle needed to stop the clip. The recording flag drives the UI
    // and is cleared only by the finalize callback.
    var activeRecording by remember { mutableStateOf<Recording?>(null) }
    var recording by remember { mutableStateOf(false) }

    // Runs once per composition. It waits for the process-wide provider and clears earlier
    // bindings so they cannot conflict. It then binds preview, photo and video to the owner's
    // lifecycle, so the camera stops and starts with that lifecycle.
    LaunchedEffect(Unit) {
        val provider = ctx.cameraProvider()
        val preview = Preview.Builder().build().also { it.setSurfaceProvider(previewView.surfaceProvider) }
        provider.unbindAll()
        runCatching {
            provider.bindToLifecycle(owner, CameraSelector.DEFAULT_BACK_CAMERA, preview, imgCapture, videoCapture)
        }.onFailure {
            // Without video: some devices cannot bind all three use cases together
            runCatching {
                provider.bindToLifecycle(owner, CameraSelector.DEFAULT_BACK_CAMERA, preview, imgCapture)
            }
        }
    }

    Column(Modifier.fillMaxSize().background(tvBackground)) {
        AndroidView(
            factory = { previewView },
            modifier = Modifier.fillMaxWidth().weight(1f),
        )
        Column(
            Modifier
                .fillMaxWidth()
                .navigationBarsPadding()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            val wagons = req?.wagonNumbers.orEmpty()
            PartBanner(model)
            // Chips appear only when there are at least two wagons and the screen is not fixed to
            // one. With zero or one wagon, or a fixed wagon, there is nothing to choose.
            if (wagons.size > 1 && model.fixedWagon == null) {
                Text("Вагон для снимка:", color = tvDim)
                LazyRow(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    items(wagons, key = { it }) { w ->
                        val active = selWagon == w
                        AssistChip(
                            onClick = { model.selectWagon(if (active) null else w) },
                            label = { Text(w, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.bodyLarge) },
                            colors = if (active) AssistChipDefaults.assistChipColors(
                                containerColor = tvAmber,
                                labelColor = Color.White,
                            ) else AssistChipDefaults.assistChipColors(),
                            modifier = Modifier.height(48.dp),
                        )
                    }
                }
            }
            if (savedCount > 0) Text("Добавлено в очередь: $savedCount", color = tvAmber)
            if (recording) Text("● Идёт запись видео…", color = tvRed, fontWeight = FontWeight.Bold)

            GalleryPickButton(model)
            TvButton(
                "Снять фото",
                onClick = { takePhoto(ctx, imgCapture) { model.onCaptured(it) } },
                enabled = !recording,
            )
            TvOutlineButton(
                if (recording) "Остановить запись" else "Записать видео",
                onClick = {
                    if (recording) {
                        // stop() only asks the recorder to finish. The state is reset in
                        // startVideo's callback when the Finalize event arrives.
                        activeRecording?.stop()
                    } else {
                        if (!audioPerm.status.isGranted) audioPerm.launchPermissionRequest()
                        activeRecording = startVideo(ctx, videoCapture, audioPerm.status.isGranted) { file ->
                            recording = false
                            activeRecording = null
                            if (file != null) model.onCaptured(file, isVideo = true)
                        }
                        // Set after start() returns, so the button label switches to stop on this
                        // same tap.
                        recording = true
                    }
                },
            )
            // While recording, neither Done nor Back is shown, so the screen cannot be left with
            // an open recording. Done replaces Back once at least one item has been queued.
            if (savedCount > 0 && !recording) {
                TvButton("Готово · добавлено $savedCount", onClick = onDone)
            } else if (!recording) {
                TvOutlineButton("Назад", onClick = onDone)
            }
        }
    }
}

/**
 * Writes into cacheDir/captures, named by the current millisecond. onSaved runs on the main thread
 * and only when CameraX reports the file saved. The onError branch produces no callback.
 */
private fun takePhoto(ctx: Context, imgCapture: ImageCapture, onSaved: (File) -> Unit) {
    val dir = File(ctx.cacheDir, "captures").apply { mkdirs() }
    val file = File(dir, "IMG_${System.currentTimeMillis()}.jpg")
    imgCapture.takePicture(
        ImageCapture.OutputFileOptions.Builder(file).build(),
        ContextCompat.getMainExecutor(ctx),
        object : ImageCapture.OnImageSavedCallback {
            override fun onImageSaved(output: ImageCapture.OutputFileResults) = onSaved(file)
            override fun onError(exc: ImageCaptureException) = Unit
        },
    )
}

/**
 * Records into the same captures folder and returns the Recording handle, which is the only way to
 * stop the clip. Audio is added only when withAudio is true.
 */
private fun startVideo(
    ctx: Context,
    videoCapture: VideoCapture<Recorder>,
    withAudio: Boolean,
    onResult: (File?) -> Unit,
): Recording {
    val dir = File(ctx.cacheDir, "captures").apply { mkdirs() }
    val file = File(dir, "VID_${System.currentTimeMillis()}.mp4")
    var pending = videoCapture.output.prepareRecording(
        ctx, FileOutputOptions.Builder(file).build(),
    )
    if (withAudio) pending = pending.withAudioEnabled()
    // Progress events are skipped. Only Finalize calls onResult, with the file on success or null
    // when the event reports an error.
    return pending.start(ContextCompat.getMainExecutor(ctx)) { event ->
        if (event is VideoRecordEvent.Finalize) {
            onResult(if (event.hasError()) null else file)
        }
    }
}

/**
 * Turns the provider's future into a suspend call. The coroutine resumes on the main executor with
 * the ready instance. By the time the listener runs the future is complete, so get() does not
 * block.
 */
private suspend fun Context.cameraProvider(): ProcessCameraProvider = suspendCancellableCoroutine { cont ->
    val future = ProcessCameraProvider.getInstance(this)
    future.addListener({ cont.resume(future.get()) }, ContextCompat.getMainExecutor(this))
}

/** Показывает, к какой позиции/типу привязывается снимок, если экран открыт по/из позиции. */
@Composable
fun PartBanner(vm: CaptureViewModel) {
    // With no partRef the banner draws nothing. It does not depend on fixedWagon.
    val ref = vm.partRef ?: return
    // A ref with the "vu25-" prefix gets the damage label; for example "vu25-3" shows that label,
    // while "12" shows "Фото к позиции 12".
    val label = if (ref.startsWith("vu25-")) "Фото к повреждению из ВУ-25" else "Фото к позиции $ref"
    Text(label + (vm.fixedWagon?.let { " · вагон $it" } ?: ""), color = tvAmber, fontWeight = FontWeight.Bold)
}

/** Галерея: системный выбор (фото/видео, до 10) → копии в кэш и в очередь через onCaptured. */
@Composable
fun GalleryPickButton(vm: CaptureViewModel) {
    val ctx = LocalContext.current
    // The picker returns at most 10 URIs. Cancelling gives an empty list, so nothing is queued.
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.PickMultipleVisualMedia(10),
    ) { uris ->
        uris.forEach { uri ->
            // Расширение по MIME: видео сохраняем как .mp4/.mov (не .jpg).
            val mime = ctx.contentResolver.getType(uri).orEmpty()
            val isVideo = mime.startsWith("video")
            // Branch order matters: video is tested first. "video/quicktime" gives .mov, any other
            // video gives .mp4, "image/png" gives .png, and "image/heif" gives .heic.
            val ext = when {
                isVideo && mime.contains("quicktime") -> ".mov"
                isVideo -> ".mp4"
                mime.contains("png") -> ".png"
                mime.contains("heic") || mime.contains("heif") -> ".heic"
                mime.contains("webp") -> ".webp"
                else -> ".jpg"
            }
            // Gallery copies go to the root of cacheDir, not to the captures folder, and are named
            // by the current millisecond plus the extension.
            val dst = File(ctx.cacheDir, "gallery_${System.currentTimeMillis()}$ext")
            // Copy failures are caught, and onCaptured is not reached for that item. The other
            // picked items are still processed, and isVideo tells the view model the kind.
            runCatching {
                ctx.contentResolver.openInputStream(uri)?.use { input ->
                    dst.outputStream().use { out -> input.copyTo(out) }
                }
            }.onSuccess { vm.onCaptured(dst, isVideo) }
        }
    }
    // The request shows both images and videos. The actual limit comes from the contract created
    // above.
    TvOutlineButton(
        "Из галереи",
        onClick = { launcher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageAndVideo)) },
    )
}
