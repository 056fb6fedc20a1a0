/*
 * Navigation and lookup helpers on AppTest's Compose rule, shared by screen tests in other
 * packages. Each helper drives the UI as a user would, and uses until to poll wherever its target
 * appears only after recomposition or after a popup opens. advance instead moves Robolectric's
 * main looper, so work the app posts with a delay gets to run.
 */
package ru.galranix.specialist.ui.home

import android.os.Looper
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isPopup
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import ru.galranix.specialist.testing.AppTest

/** Moving between the signed-in sections as a user does: header menu, bottom tabs, back, scrolling. */

/** Opens the header menu and picks [item]. */
internal fun AppTest.openMenu(item: String) {
    ui.onNodeWithContentDescription("Меню").performClick()
    // Only a text inside a popup matches, so a tab or heading with the same text is never picked
    // instead.
    val entry = hasText(item) and hasAnyAncestor(isPopup())
    // The popup's entries exist only once the opened menu is composed; without this wait the [0]
    // below fails on an empty list.
    until { ui.onAllNodes(entry).fetchSemanticsNodes().isNotEmpty() }
    ui.onAllNodes(entry)[0].performClick()
}

/** Clicks the bottom tab [name]. */
internal fun AppTest.openTab(name: String) = ui.onNode(hasText(name) and hasClickAction()).performClick()

/** The system back button. */
internal fun AppTest.back() = ui.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }

/** Scrolls the screen's list until the text [text] is on screen, waiting for it first. */
internal fun AppTest.scrollTo(text: String) {
    until {
        // performScrollToNode throws while the target is not in the list yet, so each failure is
        // caught and until tries again; the first scrollable node on screen is the one scrolled.
        runCatching { ui.onAllNodes(hasScrollAction())[0].performScrollToNode(hasText(text, substring = true)) }.isSuccess
    }
}

/** Scrolls to [text] and clicks it. */
internal fun AppTest.tap(text: String) {
    scrollTo(text)
    click(text)
}

/** Lets [ms] of the app's clock pass (Robolectric's main looper does not follow real time). */
internal fun advance(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/** A merged row (a clickable card) that holds both [title] and [value] as whole texts. */
internal fun AppTest.row(title: String, value: String): Boolean =
    ui.onAllNodes(hasText(title) and hasText(value)).fetchSemanticsNodes().isNotEmpty()

/** Some element's text is exactly [text]. */
internal fun AppTest.showsExactly(text: String): Boolean =
    ui.onAllNodes(hasText(text), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
