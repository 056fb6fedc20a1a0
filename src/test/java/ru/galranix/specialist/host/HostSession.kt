/*
 * Runs the app interactively under Robolectric inside a single JUnit test. `session` settles the
 * app and prints the screen, then reads one command per line from standard input. After each
 * command it lets the app run 600 ms, reports the phone's side effects (toasts, started
 * activities, clipboard, notifications) and prints the screen again, until input ends or quit.
 * Screen reading walks the Compose semantics tree of every shown window, and commands find nodes
 * by the number `show` gave them or by text, top-most window first. Rule order matters: HostRule
 * starts first, then permissions are granted, then MainActivity launches.
 */
package ru.galranix.specialist.host

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.ClipboardManager
import android.graphics.Color
import android.graphics.Rect
import android.view.Gravity
import android.service.notification.StatusBarNotification
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManagerGlobal
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.compose.ui.test.swipeUp
import androidx.compose.ui.geometry.Rect as ComposeRect
import androidx.compose.ui.layout.findRootCoordinates
import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import ru.galranix.specialist.data.auth.TokenStore
import ru.galranix.specialist.ui.login.editState
import stub.backend.StubServer
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.provider.MediaStore
import android.provider.Settings
import androidx.lifecycle.Lifecycle
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createAndroidComposeRule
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
// The user's phone: Russian, a 411×891 dp screen, dialogs measured as a phone measures them.
@Config(qualifiers = "ru-rRU-w411dp-h891dp-xxhdpi", shadows = [DialogWindowMeasure::class])
class HostSession {

    @get:Rule(order = 0)
    val host = HostRule()

    /** The user allows what the app asks for. */
    @get:Rule(order = 1)
    val allow = object : ExternalResource() {
        // Runs before the activity rule (order 2), so the permissions are already held when
        // MainActivity first checks them.
        override fun before() = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).grantPermissions(
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS,
        )
    }

    /**
     * Launches MainActivity and supplies the waitForIdle, mainClock and node lookups used
     * throughout.
     */
    @get:Rule(order = 2)
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun session() {
        // Screenshots go to the host.shots directory, target/screens by default.
        val shots = File(System.getProperty("host.shots", "target/screens")).apply { mkdirs() }
        var shot = 0
        // A first 1.5 s of real time lets the app start and draw before the first screen is
        // printed.
        settle(1500)
        show()
        while (true) {
            print("> ")
            System.out.flush()
            // readLine gives null at end of input, which ends the loop and the test normally.
            val line = readLine()?.trim() ?: break
            if (line.isEmpty()) continue
            // Splits at the first space only, so the argument keeps its inner spaces, and a
            // command without an argument gets an empty one. For example, "type Note = a b" gives
            // cmd "type" and arg "Note = a b".
            val (cmd, arg) = line.split(' ', limit = 2).let { it[0] to it.getOrElse(1) { "" }.trim() }
            try {
                when (cmd) {
                    "quit", "exit" -> return
                    "help" -> println(HELP)
                    "show" -> Unit
                    "click" -> click(arg)
                    "type" -> {
                        // Destructuring needs two parts, so an argument without '=' throws, and
                        // the catch below reports it.
                        val (label, text) = arg.split('=', limit = 2).map { it.trim() }
                        type(label, text)
                    }
                    "scroll" -> scroll(arg)
                    "back" -> back()
                    "wait" -> settle(((arg.toDoubleOrNull() ?: 1.0) * 1000).toLong())
                    "push" -> pushMessage(arg)
                    "tap" -> tapNotification(arg)
                    "token" -> newToken(arg)
                    "access" -> setAccess(arg)
                    "link" -> openLink(arg)
                    "file" -> answerPick(arg)
                    "camera" -> answerCamera(arg)
                    "mic" -> feedMicrophone(arg)
                    "allow" -> allowInstalls()
                    "offline" -> { HostRule.setOnline(false); StubServer.setReachable(false) }
                    "online" -> { StubServer.setReachable(true); HostRule.setOnline(true) }
                    "shot" -> {
                        // Numbers run from 1 in each session, so a new session overwrites the
                        // files of an earlier one.
                        val f = File(shots, "screen-${++shot}.png")
                        screenshot(f)
                        println("saved ${f.path}")
                    }
                    else -> println("unknown command; try help")
                }
            } catch (e: Throwable) {
                // Any Throwable, assertion errors included, is reported by its first message line,
                // and the session goes on.
                println("failed: ${e.message?.lineSequence()?.firstOrNull()}")
            }
            // Every command, including a failed one and show, is followed by 600 ms of app time
            // before the side effects and the screen are printed.
            settle(600)
            phone()
            show()
        }
    }

    /** Lets the app's coroutines, network calls, frames and clocks run for [ms] of real time. */
    private fun settle(ms: Long) {
        val end = System.currentTimeMillis() + ms
        var last = System.currentTimeMillis()
        do {
            rule.waitForIdle()
            Thread.sleep(50)
            // The main looper's and Compose's clocks follow the time that passes, so the app's delays fire.
            val now = System.currentTimeMillis()
            // With a 50 ms sleep plus idle work, each pass moves both clocks by a little over 50
            // ms, so settle(1500) lets delays of up to about 1.5 s fire.
            ShadowLooper.idleMainLooper(now - last, TimeUnit.MILLISECONDS)
            rule.mainClock.advanceTimeBy(now - last)
            last = now
        } while (now < end)
        // A final waitForIdle, so whatever reads the screen next sees the effects of the last
        // clock advance.
        rule.waitForIdle()
    }

    /** The compose content of each shown window, bottom first (the activity, then dialogs, sheets, menus). */
    private fun windows(): List<Pair<View, SemanticsNode?>> {
        // Waiting first keeps the semantics trees current.
        rule.waitForIdle()
        // A depth-first search for the first view that is a ViewRootForTest, the Compose root; a
        // window without one maps to a null node.
        fun composeIn(v: View): ViewRootForTest? = v as? ViewRootForTest
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { composeIn(g.getChildAt(it)) } }
        // Hidden windows are dropped; callers take last() as the top-most window, so they rely on
        // this list keeping the order in which windows were added.
        return WindowManagerGlobal.getInstance().windowViews.filter { it.isShown }
            .map { it to composeIn(it)?.semanticsOwner?.rootSemanticsNode }
    }

    /** What the last [show] numbered. */
    private var numbered = listOf<SemanticsNode>()

    /** Prints texts, images' descriptions (in parentheses), fields (in [brackets]) and buttons (in <angle brackets>) of every window, each line numbered. */
    private fun show() {
        println("---- screen ----")
        // The list is rebuilt on every show, so numbers given to click and type refer to the last
        // print; a number from an older screen may point at a different node.
        numbered = mutableListOf<SemanticsNode>().also { list ->
            windows().mapNotNull { it.second }.forEachIndexed { i, root ->
                if (i > 0) println("---- over it ----")
                print(root, 0, list)
            }
        }
        // While the password store offers accounts, they are printed as an extra layer, and click
        // and back act on them instead of the app.
        ShadowPasswordStore.offered().takeIf { it.isNotEmpty() }?.let { accounts ->
            println("---- over it: the phone's password picker ----")
            accounts.forEach { println("    <$it>") }
        }
        println("----------------")
    }

    /** Shown: placed, and not scrolled or clipped out of sight. */
    private fun SemanticsNode.shown() = layoutInfo.coordinates.findRootCoordinates().size
        .let { boundsInRoot.overlaps(ComposeRect(0f, 0f, it.width.toFloat(), it.height.toFloat())) }

    private fun print(node: SemanticsNode, depth: Int, list: MutableList<SemanticsNode>) {
        // An unplaced node is skipped together with its whole subtree.
        if (!node.layoutInfo.isPlaced) return
        val c = node.config
        val texts = c.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text }.orEmpty()
        val edit = c.getOrNull(SemanticsProperties.EditableText)?.text
        val desc = c.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ").orEmpty()
        // Picks one form per node. A node that can set text prints as a field even if it is
        // clickable; a clickable node with a label prints as a button; otherwise its text, then
        // its description; a clickable node with neither prints "<>". For example, a field
        // labelled Note holding "a" prints "[Note: a]".
        var line = when {
            SemanticsActions.SetText in c -> "[${texts.ifBlank { desc }}: ${edit.orEmpty()}]"
            SemanticsActions.OnClick in c && (texts.isNotBlank() || desc.isNotBlank()) -> "<${texts.ifBlank { desc }}>"
            texts.isNotBlank() -> texts
            desc.isNotBlank() -> "($desc)"
            SemanticsActions.OnClick in c -> "<>"
            else -> ""
        }
        c.getOrNull(SemanticsProperties.ToggleableState)?.let { line += " ($it)" }
        if (line.isNotBlank() && SemanticsProperties.Disabled in c) line += " (disabled)"
        // A node outside the root's bounds prints nothing, but its children are still visited
        // below.
        if (!node.shown()) line = ""
        if (line.isNotBlank()) {
            list += node
            // The number is the node's 1-based position in list; the indentation is two spaces per
            // printed ancestor, up to 12 levels.
            println("%3d ".format(list.size) + "  ".repeat(depth.coerceAtMost(12)) + line)
        }
        // Depth grows only under a printed node, so containers that print nothing add no
        // indentation.
        node.children.forEach { print(it, if (line.isBlank()) depth else depth + 1, list) }
    }

    /**
     * The element numbered [arg] by the last show, or the one [wanted] takes among those holding [arg] as a text or
     * description: the top-most window first, a whole match before a partial one.
     */
    private fun find(arg: String, wanted: (SemanticsNode) -> SemanticsNode?): SemanticsNode? {
        // A number only picks from the last show and never searches by text; an out-of-range
        // number gives null.
        arg.toIntOrNull()?.let { n -> return numbered.getOrNull(n - 1)?.let(wanted) }
        // Labels are each text, all texts joined with spaces, and each content description, so a
        // node whose text is split into parts can still match as a whole.
        fun labels(n: SemanticsNode) = n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }
            .let { it + it.joinToString(" ") } + n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
        // Reversed so the top-most window is searched first; within a window, nodes come in tree
        // order, parent before children.
        for (root in windows().mapNotNull { it.second }.reversed()) {
            val all = shownIn(root)
            // wanted may map a match to another node (its clickable ancestor) or reject it with
            // null, and the first non-null result wins.
            all.filter { n -> labels(n).any { it == arg } }.firstNotNullOfOrNull(wanted)?.let { return it }
            // A substring match counts only when no whole label matched in this window.
            all.filter { n -> labels(n).any { it.contains(arg) } }.firstNotNullOfOrNull(wanted)?.let { return it }
        }
        return null
    }

    /**
     * An unplaced node hides its whole subtree, while a node off screen drops only itself, because
     * its children may still be in view.
     */
    private fun shownIn(node: SemanticsNode): List<SemanticsNode> =
        if (!node.layoutInfo.isPlaced) emptyList()
        else listOfNotNull(node.takeIf { it.shown() }) + node.children.flatMap { shownIn(it) }

    /**
     * Walks up to the nearest node, itself included, that has OnClick, so clicking a label inside
     * a button clicks the button; gives null past the root.
     */
    private fun SemanticsNode.clickableAncestor(): SemanticsNode? {
        var n: SemanticsNode? = this
        while (n != null && SemanticsActions.OnClick !in n.config) n = n.parent
        return n
    }

    /**
     * Matches by semantics id, so the rule acts on exactly the node already chosen instead of
     * searching by text again.
     */
    private fun byId(node: SemanticsNode) = SemanticsMatcher("element ${node.id}") { it.id == node.id }

    private fun click(arg: String) {
        // While the picker is shown, a click goes to an account equal to or containing arg, and
        // never reaches the app.
        if (pickerShown()) return ShadowPasswordStore.offered().firstOrNull { it == arg || it.contains(arg) }
            ?.let(ShadowPasswordStore::pick) ?: println("the password picker is over the app: click an account, or back")
        val node = find(arg) { it.clickableAncestor() } ?: return println("no clickable '$arg' on the screen")
        if (SemanticsProperties.Disabled in node.config) return println("'$arg' is disabled")
        // Runs the click on the UI thread; a null action does nothing.
        rule.runOnUiThread { node.config[SemanticsActions.OnClick].action?.invoke() }
    }

    private fun type(label: String, text: String) {
        if (pickerShown()) return println("the password picker is over the app: click an account, or back")
        val node = find(label) { it.takeIf { SemanticsActions.SetText in it.config } } ?: return println("no field '$label'")
        if (SemanticsProperties.Disabled in node.config) return println("'$label' is disabled")
        // Clearing first makes type replace the field's text instead of adding to it.
        rule.onNode(byId(node)).performTextClearance()
        rule.onNode(byId(node)).performTextInput(text)
    }

    /**
     * `scroll down|up`: the largest vertical list of the top-most window moves by most of its height; a window without
     * one (a sheet) is swiped.
     */
    private fun scroll(arg: String) {
        // The top-most window's Compose root; last() throws when no window has Compose content,
        // which session reports as failed.
        val root = windows().mapNotNull { it.second }.last()
        val list = shownIn(root)
            .filter { SemanticsActions.ScrollBy in it.config && SemanticsProperties.VerticalScrollAxisRange in it.config }
            .maxByOrNull { it.size.height }
        if (list == null) {
            // A swipe down moves content up, so "up" swipes down; any other argument scrolls down.
            rule.onNode(byId(root)).performTouchInput { if (arg == "up") swipeDown() else swipeUp() }
            return
        }
        // 80% of the list's height in pixels, negative for up; for example, a list 2000 px tall
        // scrolls by 1600 px.
        val by = list.size.height * 0.8f * (if (arg == "up") -1 else 1)
        rule.runOnUiThread { list.config[SemanticsActions.ScrollBy].action?.invoke(0f, by) }
    }

    /** The system back button: the top-most window gets it (a dialog, sheet or menu closes), else the activity. */
    private fun back() {
        // The picker closes first, and the app gets no back event.
        if (pickerShown()) return ShadowPasswordStore.dismiss()
        val top = windows().last().first
        // Compared by identity, so only the activity's own decor view counts as the activity.
        val activity = top === rule.activity.window.decorView
        // The activity goes through its OnBackPressedDispatcher; any other window gets a key down
        // and then a key up, as a hardware key sends them.
        if (activity) rule.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        else for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) top.dispatchKeyEvent(KeyEvent(action, KeyEvent.KEYCODE_BACK))
    }

    /** The phone's password picker is over the app (the app asked the password store). */
    private fun pickerShown() = ShadowPasswordStore.offered().isNotEmpty()

    /** The last app the app opened (its page is on screen until the user comes back). */
    private var opened: Intent? = null

    /** `allow`: in the install settings page the app opened, the user allows installs from it and goes back to the app. */
    private fun allowInstalls() {
        // Acts only when the last activity the app started was the install-sources settings page;
        // clearing opened makes one allow count once.
        if (opened?.action != Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES) return println("the app opened no install settings page")
        opened = null
        // From now on the package manager reports that the app may request package installs.
        shadowOf(rule.activity.packageManager).setCanRequestPackageInstalls(true)
        // The app was stopped under the settings page and comes back to the front.
        rule.activityRule.scenario.moveToState(Lifecycle.State.CREATED)
        rule.activityRule.scenario.moveToState(Lifecycle.State.RESUMED)
    }

    /**
     * The toast count and clipboard text already seen, so phone() prints only what changed since
     * the last command.
     */
    private var toasts = ShadowToast.shownToastCount()
    private var clip: String? = null
    /**
     * Notifications already printed, in the order they got their numbers; `tap N` uses these
     * positions.
     */
    private val posted = mutableListOf<StatusBarNotification>()

    /** Prints what the phone shows besides the app since the last command: toasts, apps opened, the clipboard, notifications. */
    private fun phone() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // Only the latest toast's text is printed, even if several were shown since the last
        // command.
        if (ShadowToast.shownToastCount() > toasts) println("toast: ${ShadowToast.getTextOfLatestToast()}")
        toasts = ShadowToast.shownToastCount()
        // Drains every activity started since the last call; each one is stored in opened, so the
        // last one wins.
        generateSequence { shadowOf(app).nextStartedActivity }.forEach { intent ->
            opened = intent
            // An intent that wraps another in EXTRA_INTENT, as a chooser does, has the wrapped one
            // described too.
            val inner = intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)
            println("the app opens: ${describe(intent)}" + (inner?.let { " of ${describe(it)}" } ?: ""))
        }
        val text = app.getSystemService(ClipboardManager::class.java)!!.primaryClip?.getItemAt(0)?.text?.toString()
        // Printed only when the text changes to a non-null value, and not when the clip is
        // cleared.
        if (text != clip) text?.let { println("clipboard: $it") }
        clip = text
        val nm = app.getSystemService(NotificationManager::class.java)!!
        // A notification is new unless an entry with its tag, id and the very same Notification
        // object was printed, so reposting under the same tag and id with a new object counts as
        // new.
        for (n in nm.activeNotifications.filter { sbn -> posted.none { it.tag == sbn.tag && it.id == sbn.id && it.notification === sbn.notification } }) {
            // An updated notification drops its older entry and is appended, so its number becomes
            // the highest.
            posted.removeAll { it.tag == n.tag && it.id == n.id }
            posted += n
            println("notification ${posted.size}: ${n.notification.extras.getString("android.title")} — ${n.notification.extras.getCharSequence("android.text")}")
        }
    }

    /**
     * Joins the intent's parts that are present, skipping null ones.
     */
    private fun describe(i: Intent) = listOfNotNull(i.action, i.type, i.dataString, i.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)?.toString(),
        i.getStringExtra(Intent.EXTRA_TEXT), i.component?.className).joinToString(" ")

    /** `tap [N]`: the user taps notification N (the last one posted without N); its intent reaches the app. */
    private fun tapNotification(arg: String) {
        val nm = ApplicationProvider.getApplicationContext<android.app.Application>().getSystemService(NotificationManager::class.java)!!
        // Without a number, the last printed notification is tapped; it must still be active under
        // its tag and id, so a cancelled one is refused.
        val n = (arg.toIntOrNull()?.let { posted.getOrNull(it - 1) } ?: posted.lastOrNull())
            ?.takeIf { p -> nm.activeNotifications.any { it.tag == p.tag && it.id == p.id } } ?: return println("no such notification")
        // The PendingIntent's saved Intent is handed to the running activity through onNewIntent.
        deliver(shadowOf(n.notification.contentIntent).savedIntent)
        // Auto-cancel is applied here as the system applies it on a tap, so only notifications
        // flagged for it leave the shade.
        if (n.notification.flags and Notification.FLAG_AUTO_CANCEL != 0) nm.cancel(n.tag, n.id)
    }

    /** `token T`: FCM hands the app a new device token; the app registers it with the stand-in. */
    private fun newToken(token: String) {
        // A fresh service is created through its lifecycle for each token, as for a push.
        Robolectric.buildService(TvMessagingService::class.java).create().get().onNewToken(token)
        settle(800)
        // Prints the server's device tokens after 800 ms, giving the registration call time to
        // arrive.
        host.server.editState<Map<String, Set<String>>>("devices") { println("the stand-in's device tokens: $it") }
    }

    /** `access STATUS`: a moderator sets the signed-in account's verification status on the stand-in. */
    private fun setAccess(status: String) {
        // Reads the signed-in user's id from a new TokenStore on the app context; with no one
        // signed in there is nothing to change.
        val id = runBlocking { TokenStore(ApplicationProvider.getApplicationContext()).userId() } ?: return println("no one is signed in")
        // getValue throws if the server has no user with that id, which session reports as failed.
        host.server.editState<Map<String, JsonObject>>("users") { it.getValue(id).addProperty("verificationStatus", status) }
        println("the stand-in's account $id is now $status; the app sees it at its next access poll (each 60 s)")
    }

    /** `push k=v;k=v`: the push service gets a data message, as FCM would hand it in. */
    private fun pushMessage(arg: String) {
        val builder = RemoteMessage.Builder("host")
        // Pairs are split at ';' and each at its first '=', so a value may contain '='; parts
        // without '=' are ignored, and keys and values are trimmed. For example,
        // "title=A;body=x=y" adds title=A and body=x=y.
        arg.split(';').filter { '=' in it }.forEach {
            val (k, v) = it.split('=', limit = 2)
            builder.addData(k.trim(), v.trim())
        }
        val service = Robolectric.buildService(TvMessagingService::class.java).create().get()
        service.onMessageReceived(builder.build())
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
        // Takes the next activity started for a result; error reports when none is pending.
        rule.activityRule.scenario.onActivity { a ->
            val request = shadowOf(a).nextStartedActivityForResult ?: error("the app asked for no file")
            // The file is copied under cacheDir/host with its own name, and getUriForFile needs a
            // provider declared for the package name plus .fileprovider that covers that path.
            val copy = File(a.cacheDir, "host/" + File(path).name).apply { parentFile!!.mkdirs() }
            File(path).copyTo(copy, overwrite = true)
            val uri = FileProvider.getUriForFile(a, a.packageName + ".fileprovider", copy)
            val data = Intent().setData(uri)
            // For a multi-select pick the Uri is also set as ClipData, where such results carry
            // their items.
            if (request.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)) {
                data.clipData = android.content.ClipData.newRawUri("", uri)
            }
            // The result is matched to the request's own intent, so it reaches the launcher that
            // asked.
            shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, data)
        }
    }

    /** `camera PATH`: the camera app the app started writes the frame to its output Uri. */
    private fun answerCamera(path: String) {
        rule.activityRule.scenario.onActivity { a ->
            val request = shadowOf(a).nextStartedActivityForResult ?: error("the app started no camera")
            // The app must have set EXTRA_OUTPUT; the photo is written there through the content
            // resolver, and the result carries an empty Intent.
            val out = request.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT) ?: error("no output Uri")
            a.contentResolver.openOutputStream(out)!!.use { o -> File(path).inputStream().use { it.copyTo(o) } }
            shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, Intent())
        }
    }

    /** `mic PATH`: the microphone hears this audio (16 kHz mono 16-bit PCM, or a WAV of it). */
    private fun feedMicrophone(path: String) {
        val bytes = File(path).readBytes()
        // A .wav file loses its first 44 bytes, taken as its header; any other file is used as raw
        // PCM.
        val pcm = if (path.endsWith(".wav", ignoreCase = true)) bytes.copyOfRange(44, bytes.size) else bytes
        // Set as AudioRecord's source before the row is pressed, so the first reads already get
        // this audio.
        val audio = PlayedAudio(pcm).also { ShadowAudioRecord.setSource(it) }
        // The user holds the dictation row while the audio plays, then lets go.
        val row = find("Удерживайте и говорите") { it } ?: return println("no dictation row to hold: the microphone waits")
        rule.onNode(byId(row)).performTouchInput { down(center) }
        // 16 kHz at 2 bytes per sample is 32 bytes per ms, so pcm.size / 32 is the audio's length
        // in ms, plus 5 s of slack; for example, 96000 bytes give 3000 ms and an 8000 ms limit.
        val end = System.currentTimeMillis() + pcm.size / 32 + 5_000
        // Settling in 100 ms steps lets the app read the audio in real time until it is all read
        // or the limit passes.
        while (!audio.done && System.currentTimeMillis() < end) settle(100)
        // Released even after a timeout, so the hold always ends.
        rule.onNode(byId(row)).performTouchInput { up() }
    }

    /** Every shown window drawn where it stands, a dimmed one over a shade. */
    private fun screenshot(file: File) {
        val screen = rule.activity.window.decorView
        // The bitmap has the activity window's size, and every window is drawn onto it, bottom
        // first.
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        for ((view, _) in windows()) {
            val params = view.layoutParams as? WindowManager.LayoutParams
            if (params != null && params.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0) {
                // A window that dims behind it darkens everything drawn so far by its dimAmount;
                // 0.6, for example, gives alpha 153.
                canvas.drawColor(Color.argb((params.dimAmount * 255).toInt(), 0, 0, 0))
            }
            // Placed as the window manager places it: by its gravity and offsets on the screen.
            val at = Rect().also { Gravity.apply(params?.gravity ?: 0, view.width, view.height, Rect(0, 0, screen.width, screen.height), params?.x ?: 0, params?.y ?: 0, it) }
            canvas.save()
            canvas.translate(at.left.toFloat(), at.top.toFloat())
            view.draw(canvas)
            canvas.restore()
        }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    companion object {
        private const val HELP = """commands:
  show                      print the screen again, each line numbered
  click TEXT|N              click the element holding TEXT (the top-most window first, a whole match first), or line N;
                            in the phone's password picker, click an account to sign in with it (back dismisses it)
  type LABEL|N = TEXT       type TEXT into the field labelled LABEL, or the field on line N
  scroll down|up            scroll the top-most window's list by most of a screen
  back                      the system back button (closes a dialog, sheet or menu first)
  wait SECONDS              let the app run, its clocks following the time
  push k=v;k=v              a push message arrives (e.g. push title=Hi;body=Text;requestId=12;type=chat_message)
  tap [N]                   tap notification N (the last one without N)
  token TEXT                FCM hands the app a new device token
  access STATUS             a moderator sets the signed-in account's status on the stand-in (verified, pending, rejected)
  link URL                  open a link (e.g. link https://field-app.example/reset-password?token=…)
  file PATH                 hand a file to the app's open pick
  camera PATH               hand a photo to the app's open camera request
  mic PATH                  the microphone hears this audio (16 kHz mono PCM or WAV) while the dictation row is held
  allow                     in the install settings page the app opened, allow installs from it and go back to the app
  offline / online          the network goes down (the stand-in can't be reached) / comes back
  shot                      save a PNG screenshot of every window
  quit"""

        @JvmStatic
        fun main(args: Array<String>) {
            // Runs the single session test in this process; each failure prints its stack trace,
            // and any failure gives exit code 1.
            val result = JUnitCore().run(HostSession::class.java)
            result.failures.forEach { println(it.trace) }
            System.exit(if (result.wasSuccessful()) 0 else 1)
        }
    }
}

/** What the host's microphone hears: [pcm] (16 kHz mono 16-bit) once, read as AudioRecord reads it. */
class PlayedAudio(private val pcm: ByteArray) : ShadowAudioRecord.AudioRecordSource {
    /**
     * Bytes handed out so far; done once every byte has been read.
     */
    private var pos = 0
    val done get() = pos >= pcm.size

    override fun readInByteArray(audioData: ByteArray, offsetInBytes: Int, sizeInBytes: Int, isBlocking: Boolean): Int {
        // Returns a negative count once the audio is used up, so the reader sees no more data.
        if (done) return -1
        // Copies at most sizeInBytes, fewer at the end; 10000 bytes read in 4096-byte blocks give
        // 4096, 4096 and 1808, then -1.
        val n = minOf(sizeInBytes, pcm.size - pos)
        System.arraycopy(pcm, pos, audioData, offsetInBytes, n)
        pos += n
        return n
    }
}
