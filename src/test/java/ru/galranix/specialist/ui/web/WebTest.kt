/*
 * Opens the offer page from the first-password form that an invitation link leads to. It checks
 * that the app loads the page in a WebView in its own window and that closing it returns to the
 * form. webViews walks the activity's view tree depth first and collects every WebView it finds.
 */
package ru.galranix.specialist.ui.web

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import ru.galranix.specialist.testing.AppTest
import ru.galranix.specialist.ui.login.deliver
import ru.galranix.specialist.ui.login.press

/** A page of the site opens inside the app (here the offer, from the invitation's first-password form). */
class WebTest : AppTest() {

    private fun webViews(v: View): List<WebView> = when (v) {
        is WebView -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { webViews(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theOfferOpensFromTheSiteAndClosesBackToTheForm() {
        waitFor("Войти")
        dismissUpdate()
        // The seed's registry entry invited by letter (stubs/backend/seed.json, inviteToken).
        deliver(Intent(Intent.ACTION_VIEW, Uri.parse("https://field-app.example/reset-password?token=invite-0001-registry")))
        waitFor("Задайте пароль для входа")
        press("Оферта")

        var loaded: String? = null
        // onActivity runs on the main thread. Each poll looks for a WebView and reads the last URL
        // Robolectric saw it load, until one appears.
        until {
            ui.activityRule.scenario.onActivity { a -> loaded = webViews(a.window.decorView).firstOrNull()?.let { shadowOf(it).lastLoadedUrl } }
            loaded != null
        }
        assertEquals("https://field-app.example/legal/offer", loaded)
        // The close button is matched by its content description together with its click action.
        ui.onNode(hasContentDescription("Закрыть") and hasClickAction()).performClick()
        waitFor("Задайте пароль для входа")
    }
}
