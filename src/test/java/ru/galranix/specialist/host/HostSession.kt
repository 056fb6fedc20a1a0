package ru.galranix.specialist.host

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.provider.MediaStore
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import java.io.File
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import ru.galranix.specialist.MainActivity
import ru.galranix.specialist.data.push.TvMessagingService
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import androidx.core.content.FileProvider
import ru.galranix.specialist.testing.HostRule

/**
 * The host of the start command (build/start.sh): Robolectric creates GalraNixApp and launches
 * MainActivity as Android would, against the backend stand-in (started by HostRule). It prints what the screen shows and
 * takes typed commands; `help` lists them. Not a test: surefire does not pick it up.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HostSession {

    @get:Rule(order = 0)
    val host = HostRule()

    /** The user allows what the app asks for. */
    @get:Rule(order = 1)
    val allow = object : ExternalResource() {
        override fun before() = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).grantPermissions(
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS,
        )
    }

    @get:Rule(order = 2)
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun session() {
        val shots = File(System.getProperty("host.shots", "target/screens")).apply { mkdirs() }
        var shot = 0
        settle(1500)
        show()
        while (true) {
            print("> ")
            System.out.flush()
            val line = readLine()?.trim() ?: break
            if (line.isEmpty()) continue
            val (cmd, arg) = line.split(' ', limit = 2).let { it[0] to it.getOrElse(1) { "" }.trim() }
            try {
                when (cmd) {
                    "quit", "exit" -> return
                    "help" -> println(HELP)
                    "show" -> Unit
                    "click" -> rule.onAllNodes(hasText(arg, substring = true) or hasContentDescription(arg, substring = true), useUnmergedTree = true)
                        .fetchSemanticsNodes().firstOrNull { it.clickableAncestor() != null }
                        ?.clickableAncestor()
                        ?.let { click(it) }
                        ?: println("no clickable '$arg'")
                    "type" -> {
                        val (label, text) = arg.split('=', limit = 2).map { it.trim() }
                        val field = rule.onAllNodes(hasSetTextAction() and hasText(label, substring = true))[0]
                        field.performTextClearance()
                        field.performTextInput(text)
                    }
                    "back" -> rule.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
                    "wait" -> settle(((arg.toDoubleOrNull() ?: 1.0) * 1000).toLong())
                    "push" -> pushMessage(arg)
                    "link" -> openLink(arg)
                    "file" -> answerPick(arg)
                    "camera" -> answerCamera(arg)
                    "mic" -> feedMicrophone(arg)
                    "offline" -> HostRule.setOnline(false)
                    "online" -> HostRule.setOnline(true)
                    "shot" -> {
                        val f = File(shots, "screen-${++shot}.png")
                        screenshot(f)
                        println("saved ${f.path}")
                    }
                    else -> println("unknown command; try help")
                }
            } catch (e: Throwable) {
                println("failed: ${e.message?.lineSequence()?.firstOrNull()}")
            }
            settle(600)
            show()
        }
    }

    /** Lets the app's coroutines, network calls and frames run for [ms] of real time. */
    private fun settle(ms: Long) {
        val end = System.currentTimeMillis() + ms
        do {
            rule.waitForIdle()
            Thread.sleep(50)
            // The main looper's clock follows the time that passes, so the app's delays fire.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            // So does Compose's clock, which moves by itself only while frames are pending.
            rule.mainClock.advanceTimeBy(50)
        } while (System.currentTimeMillis() < end)
        rule.waitForIdle()
    }

    /** Prints texts, fields (in [brackets]) and buttons (in <angle brackets>) of every window. */
    private fun show() {
        println("---- screen ----")
        rule.onAllNodes(isRoot()).fetchSemanticsNodes().forEach { print(it, 0) }
        println("----------------")
    }

    private fun print(node: SemanticsNode, depth: Int) {
        val c = node.config
        val texts = c.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text }.orEmpty()
        val edit = c.getOrNull(SemanticsProperties.EditableText)?.text
        val desc = c.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ").orEmpty()
        val line = when {
            SemanticsActions.SetText in c -> "[${texts.ifBlank { desc }}: ${edit.orEmpty()}]"
            SemanticsActions.OnClick in c && (texts.isNotBlank() || desc.isNotBlank()) -> "<${texts.ifBlank { desc }}>"
            texts.isNotBlank() -> texts
            SemanticsActions.OnClick in c -> "<>"
            else -> ""
        }
        if (line.isNotBlank()) println("  ".repeat(depth.coerceAtMost(12)) + line)
        node.children.forEach { print(it, if (line.isBlank()) depth else depth + 1) }
    }

    private fun SemanticsNode.clickableAncestor(): SemanticsNode? {
        var n: SemanticsNode? = this
        while (n != null && SemanticsActions.OnClick !in n.config) n = n.parent
        return n
    }

    private fun click(node: SemanticsNode) {
        rule.runOnUiThread { node.config[SemanticsActions.OnClick].action?.invoke() }
    }

    /** `push k=v;k=v`: the push service gets a data message, as FCM would hand it in. */
    private fun pushMessage(arg: String) {
        val builder = RemoteMessage.Builder("host")
        arg.split(';').filter { '=' in it }.forEach {
            val (k, v) = it.split('=', limit = 2)
            builder.addData(k.trim(), v.trim())
        }
        val service = Robolectric.buildService(TvMessagingService::class.java).create().get()
        service.onMessageReceived(builder.build())
        settle(800)
        val nm = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()
            .getSystemService(android.app.NotificationManager::class.java))
        nm.allNotifications.forEach { println("notification: ${it.extras.getString("android.title")} — ${it.extras.getString("android.text")}") }
    }

    /** `link URL`: a VIEW intent reaches the running activity (singleTop). */
    private fun openLink(url: String) = deliver(Intent(Intent.ACTION_VIEW, Uri.parse(url)))

    /** `tap`-like delivery of a notification's content intent is the same: a new intent. */
    private fun deliver(intent: Intent) {
        rule.activityRule.scenario.onActivity { a ->
            Activity::class.java.getDeclaredMethod("onNewIntent", Intent::class.java)
                .apply { isAccessible = true }.invoke(a, intent)
        }
    }

    /** `file PATH`: answers the app's pending pick (documents, gallery, attachments) with the file, as a picker would: by a content Uri. */
    private fun answerPick(path: String) {
        rule.activityRule.scenario.onActivity { a ->
            val request = shadowOf(a).nextStartedActivityForResult ?: error("the app asked for no file")
            val copy = File(a.cacheDir, "host/" + File(path).name).apply { parentFile!!.mkdirs() }
            File(path).copyTo(copy, overwrite = true)
            val uri = FileProvider.getUriForFile(a, a.packageName + ".fileprovider", copy)
            val data = Intent().setData(uri)
            if (request.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)) {
                data.clipData = android.content.ClipData.newRawUri("", uri)
            }
            shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, data)
        }
    }

    /** `camera PATH`: the camera app the app started writes the frame to its output Uri. */
    private fun answerCamera(path: String) {
        rule.activityRule.scenario.onActivity { a ->
            val request = shadowOf(a).nextStartedActivityForResult ?: error("the app started no camera")
            val out = request.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT) ?: error("no output Uri")
            a.contentResolver.openOutputStream(out)!!.use { o -> File(path).inputStream().use { it.copyTo(o) } }
            shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, Intent())
        }
    }

    /** `mic PATH`: the microphone hears this audio (16 kHz mono 16-bit PCM, or a WAV of it). */
    private fun feedMicrophone(path: String) {
        val bytes = File(path).readBytes()
        val pcm = if (path.endsWith(".wav", ignoreCase = true)) bytes.copyOfRange(44, bytes.size) else bytes
        var pos = 0
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(audioData: ByteArray, offsetInBytes: Int, sizeInBytes: Int, isBlocking: Boolean): Int {
                if (pos >= pcm.size) return -1
                val n = minOf(sizeInBytes, pcm.size - pos)
                System.arraycopy(pcm, pos, audioData, offsetInBytes, n)
                pos += n
                return n
            }
        })
    }

    private fun screenshot(file: File) {
        rule.activityRule.scenario.onActivity { a ->
            val view = a.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }

    companion object {
        private const val HELP = """commands:
  show                      print the screen again
  click TEXT                click the element holding TEXT
  type LABEL = TEXT         type TEXT into the field labelled LABEL
  back                      the system back button
  wait SECONDS              let the app run
  push k=v;k=v              a push message arrives (e.g. push title=Hi;body=Text;requestId=12;type=chat_message)
  link URL                  open a link (e.g. link https://field-app.example/reset-password?token=…)
  file PATH                 hand a file to the app's open pick
  camera PATH               hand a photo to the app's open camera request
  mic PATH                  the microphone hears this audio (16 kHz mono PCM or WAV)
  offline / online          the network goes down / comes back
  shot                      save a PNG screenshot
  quit"""

        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore().run(HostSession::class.java)
            result.failures.forEach { println(it.trace) }
            System.exit(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
