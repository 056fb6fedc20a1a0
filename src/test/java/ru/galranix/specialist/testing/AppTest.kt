package ru.galranix.specialist.testing

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.core.content.FileProvider
import androidx.test.core.app.ApplicationProvider
import androidx.work.impl.WorkManagerImpl
import androidx.test.ext.junit.rules.ActivityScenarioRule
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.rules.ExternalResource
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import ru.galranix.specialist.MainActivity
import ru.galranix.specialist.data.auth.TokenStore
import ru.galranix.specialist.ui.login.appSingleton
import stub.backend.StubServer

/** The seeded specialist of the backend stand-in (stubs/backend/seed.json). */
const val SEED_EMAIL = "specialist@field-app.example"
const val SEED_PASSWORD = "Vagon-2024!"

/**
 * What the host does before the app starts: the backend stand-in running with fresh seed data,
 * the network up, and no session left from an earlier test.
 */
class HostRule : ExternalResource() {
    /**
     * Each read calls StubServer.start(), and before, the test steps and FormSteps all reach the
     * server through this.
     */
    val server: StubServer get() = StubServer.start()

    override fun before() {
        // Each test is a new app process on Android; FileProvider keeps the first one's paths.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // So does WorkManager: the next getInstance builds it from this test's app.
        for (name in listOf("sDelegatedInstance", "sDefaultInstance")) {
            WorkManagerImpl::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        }
        server.reset()
        setOnline(true)
        // runBlocking finishes clearing the session before the activity starts, so the app opens
        // on the login screen.
        runBlocking { TokenStore(ApplicationProvider.getApplicationContext()).clear() }
        ru.galranix.specialist.host.ShadowPasswordStore.reset()
    }

    companion object {
        /** Sets the default network's INTERNET capability and tells the registered callbacks. */
        fun setOnline(online: Boolean) {
            val app = ApplicationProvider.getApplicationContext<Application>()
            val cm = app.getSystemService(ConnectivityManager::class.java)!!
            // With no active network there is nothing to change, so the call returns without
            // effect.
            val network = cm.activeNetwork ?: return
            // Capabilities start empty, so offline means no INTERNET capability at all.
            val caps = ShadowNetworkCapabilities.newInstance()
            if (online) shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(cm).setNetworkCapabilities(network, caps)
            // Callbacks are invoked directly so app code listening for network changes sees the
            // switch at once.
            shadowOf(cm).networkCallbacks.forEach { it.onCapabilitiesChanged(network, caps) }
        }
    }
}

/** A test of the whole app: MainActivity as Android starts it, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    /**
     * Order 0 puts the host in place before the order 1 compose rule launches MainActivity.
     */
    @get:Rule(order = 0)
    val host = HostRule()

    @get:Rule(order = 1)
    val ui: AndroidComposeTestRule<ActivityScenarioRule<MainActivity>, MainActivity> =
        createAndroidComposeRule<MainActivity>()

    /** Lets the app's coroutines and network calls run until [condition] holds. */
    fun until(timeoutMs: Long = 10_000, condition: () -> Boolean) {
        // Checks after each idle pass and sleeps 50 ms between checks. Past the deadline, check
        // throws IllegalStateException, but the condition is always tested at least once.
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            ui.waitForIdle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
            Thread.sleep(50)
        }
    }

    /**
     * Matches a substring of either the text or the content description, so "Войти" also finds a
     * longer label containing it.
     */
    private fun labelled(text: String) = hasText(text, substring = true) or hasContentDescription(text, substring = true)

    /** Some element shows [text] as its text or its content description. */
    fun shows(text: String): Boolean =
        ui.onAllNodes(labelled(text), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()

    fun waitFor(text: String, timeoutMs: Long = 10_000) = until(timeoutMs) { shows(text) }

    /**
     * What the screen fetched on opening has come back and been stored, so it can't move the screen under the test's
     * next touch or overwrite what the test does next (a stand-in reached while "offline" would still answer a fetch
     * already under way).
     */
    fun settled() {
        // This is the dispatcher of the app's main OkHttp client, found through appSingleton by
        // its provider name.
        val http = appSingleton<OkHttpClient>("mainClientProvider").dispatcher
        until { http.runningCallsCount() == 0 && http.queuedCallsCount() == 0 }
        // Once no call is running, the 300 ms pause gives the responses time to be handled before
        // the UI settles.
        Thread.sleep(300)
        ui.waitForIdle()
    }

    fun click(text: String) {
        waitFor(text)
        // When several elements match, the first in the tree is clicked.
        ui.onAllNodes(labelled(text), useUnmergedTree = true)[0].performClick()
    }

    fun type(label: String, text: String) {
        // Finds the first editable field whose text contains the label, then clears it so the
        // input replaces rather than appends.
        val field = ui.onAllNodes(hasSetTextAction() and hasText(label, substring = true))[0]
        field.performTextClearance()
        field.performTextInput(text)
    }

    /** The stand-in offers a newer version on every start: put its dialog away. */
    fun dismissUpdate() {
        // Checks once without waiting, so a dialog that appears later stays up.
        if (shows("Позже")) click("Позже")
    }

    /** Signs in through the login screen and waits for home. */
    fun signIn(email: String = SEED_EMAIL, password: String = SEED_PASSWORD) {
        // Waits for the login button before dismissing the update dialog, which can appear over
        // the login screen and again over home.
        waitFor("Войти")
        dismissUpdate()
        type("Email", email)
        type("Пароль", password)
        click("Войти")
        waitFor("В работе и история")
        dismissUpdate()
    }
}
