/*
 * Checks the in-app update. On start the app shows the backend's newer version, downloads its
 * package into the cache and checks it against the manifest. It then starts the package installer,
 * or waits while Android does not yet allow installs. installs() reads the activities Robolectric
 * saw started, so the tests can tell whether the installer was reached.
 */
package ru.galranix.specialist.ui.update

import android.app.Application
import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonObject
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import ru.galranix.specialist.testing.AppTest
import ru.galranix.specialist.ui.login.editState

/** The stand-in's newer version is found, downloaded, checked and handed to the installer. */
class UpdateTest : AppTest() {

    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    /**
     * This is where the downloaded package is expected; its presence and size are the download's
     * visible result.
     */
    private val apk get() = File(app.cacheDir, "updates/update-34.apk")

    /** The activities started since the last look that install a package. */
    private fun installs(): List<Intent> =
        generateSequence { shadowOf(app).nextStartedActivity }.filter { it.type == "application/vnd.android.package-archive" }.toList()

    @Test
    fun aNewerVersionIsDownloadedCheckedAndInstalledOnceInstallingIsAllowed() {
        waitFor("Доступна новая версия 0.12.21")
        assertTrue(shows("Быстрее открываются бланки"))
        click("Обновить")
        // Downloaded and checked, but Android has not let the app install packages yet.
        waitFor("Android просит разрешить приложению")
        // The package is on disk, but no installer was started, because installs are not allowed
        // yet.
        assertTrue(apk.length() > 0)
        assertTrue(installs().isEmpty())
        // Put off, the dialog stays closed.
        click("Позже")
        // waitForIdle lets the dismissal settle before the test checks that the dialog is gone.
        ui.waitForIdle()
        assertFalse(shows("Доступна новая версия"))

        // The user allows it in the settings and comes back: the install goes on by itself.
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        // The pause and resume play the return from the settings. On resume the app sees the
        // permission and starts the installer by itself.
        ui.activityRule.scenario.moveToState(Lifecycle.State.STARTED)
        ui.activityRule.scenario.moveToState(Lifecycle.State.RESUMED)
        var install: Intent? = null
        // An intent once found is kept across polls, since installs() consumes the intents it
        // reads.
        until { install = install ?: installs().firstOrNull(); install != null }
        assertEquals(Intent.ACTION_VIEW, install!!.action)
    }

    @Test
    fun aPackageThatDoesNotMatchTheManifestsChecksumIsRefused() {
        waitFor("Доступна новая версия 0.12.21")
        // The stand-in builds the package from its update entry: changed after the manifest was
        // read, it serves a package whose sha256 differs from the one the manifest named.
        host.server.editState<JsonObject>("seed") { it.getAsJsonObject("update").addProperty("versionCode", 35) }
        click("Обновить")
        // The mismatching package is refused with an error, its file is deleted and the installer
        // never starts.
        waitFor("Файл обновления повреждён — скачайте ещё раз")
        assertFalse(apk.exists())
        assertTrue(installs().isEmpty())
    }
}
