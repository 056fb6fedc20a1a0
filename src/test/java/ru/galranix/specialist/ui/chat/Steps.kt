/*
 * Extension steps on AppTest used by the chat, expenses and other tests, all built on Compose
 * semantics queries against ui. The screen helpers find nodes by matcher and poll with until,
 * because the app loads its data from the stub server asynchronously. answerPick and pngFile hand
 * a file to a pending system pick. refusing empties the stub server's route list while a block
 * runs and then restores it.
 */
package ru.galranix.specialist.ui.chat

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.robolectric.Shadows.shadowOf
import ru.galranix.specialist.testing.AppTest
import stub.backend.StubServer

// Steps shared by the chat, messages and expenses tests.

fun AppTest.exists(m: SemanticsMatcher, unmerged: Boolean = false) =
    ui.onAllNodes(m, useUnmergedTree = unmerged).fetchSemanticsNodes().isNotEmpty()

/** Scrolls the screen's list to [text] and clicks it. */
fun AppTest.scrollClick(text: String) {
    // The list may not be composed yet, so the test waits for a scrollable container before
    // scrolling.
    until { exists(hasScrollAction()) }
    // Only the first scrollable container is used, and substring matching lets a partial label
    // reach a longer row.
    ui.onAllNodes(hasScrollAction())[0].performScrollToNode(hasText(text, substring = true))
    click(text)
}

/** Home → "Мои заказы" → the card of the seeded request claimed by the specialist. */
fun AppTest.openClaimedRequest() {
    signIn()
    click("Мои заказы")
    waitFor("ТВ-0990", 20_000) // the first list load of a cold run may be slow on a busy machine
    click("ТВ-0990")
    waitFor("Заявка № ТВ-0990")
}

/** The request card's chat action: the top-most clickable with no description (an icon with a badge). */
fun AppTest.openRequestChat() {
    // Every string contains "", so hasContentDescription("", substring = true) matches any node
    // that has a description; negating it keeps only clickables with no description.
    val m = hasClickAction() and !hasContentDescription("", substring = true)
    until { shows("Документы") && exists(m) }
    val nodes = ui.onAllNodes(m).fetchSemanticsNodes()
    // Nodes of zero width are composed but not laid out on screen, so they are dropped before
    // choosing.
    val shown = nodes.indices.filter { nodes[it].boundsInRoot.width > 0 }
    // The index refers to the same onAllNodes order, and the node with the smallest top, the
    // highest on screen, is clicked.
    ui.onAllNodes(m)[shown.minBy { nodes[it].boundsInRoot.top }].performClick()
    waitFor("Чат по заявке № ТВ-0990")
}

/** A message shown in the feed (not the text still in the input field). */
fun AppTest.bubble(text: String) = exists(hasText(text) and !hasSetTextAction(), unmerged = true)

fun AppTest.write(text: String) = ui.onNode(hasSetTextAction()).performTextInput(text)

/** The send button: its icon's description is left empty. */
fun AppTest.send() = ui.onNode(hasClickAction() and hasContentDescription("")).performClick()

/** Answers the app's open pick (gallery, document) with [file], as the system picker would. */
fun AppTest.answerPick(file: File) = ui.activityRule.scenario.onActivity { a ->
    // Permission prompts asked earlier (notifications at start) are passed over.
    val request = generateSequence { shadowOf(a).nextStartedActivityForResult }
        .first { it.intent.action != "android.content.pm.action.REQUEST_PERMISSIONS" }
    // The request found above is answered with OK; if only permission requests had been started,
    // first above throws NoSuchElementException.
    shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
}

/** A small PNG written at run time. */
fun pngFile(): File = File(ApplicationProvider.getApplicationContext<Context>().filesDir, "shot.png").also {
    // Writes an 8×8 RGB image with all pixels at zero; each call rewrites the same shot.png under
    // filesDir.
    ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", it)
}

/** The stand-in refuses every call (404) while [block] runs, then answers again. */
fun <T> AppTest.refusing(block: () -> T): T {
    // routes is a private field of StubServer, so it is read by reflection.
    val field = StubServer::class.java.getDeclaredField("routes").apply { isAccessible = true }
    @Suppress("UNCHECKED_CAST")
    val routes = field.get(host.server) as MutableList<Any>
    // A copy is kept because the live list is cleared next.
    val saved = routes.toList()
    routes.clear()
    try {
        return block()
    } finally {
        // The finally block restores the routes even if block throws, so later steps see a working
        // server.
        routes.addAll(saved)
    }
}
