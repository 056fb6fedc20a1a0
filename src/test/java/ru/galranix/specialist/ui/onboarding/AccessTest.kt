/*
 * Puts the seeded account into each verification state by editing StubServer's user record, then
 * checks what the app shows. A pending account gets the onboarding steps. A rejected one gets a
 * blocking screen where only logging out works. A pending account that turns verified gets a
 * dialog at the next poll. The last test reaches the app's AccessRepository through the Hilt
 * singleton to watch its pending and granted flags.
 */
package ru.galranix.specialist.ui.onboarding

import android.os.Looper
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.performClick
import java.time.Duration
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import ru.galranix.specialist.data.repository.AccessRepository
import ru.galranix.specialist.testing.AppTest
import ru.galranix.specialist.testing.SEED_EMAIL
import ru.galranix.specialist.testing.SEED_PASSWORD
import ru.galranix.specialist.ui.login.appSingleton
import ru.galranix.specialist.ui.login.enter
import ru.galranix.specialist.ui.login.setUser

/**
 * Onboarding steps and access status. No call of the app or of the stand-in's seed makes
 * an account pending or rejected (a moderator decides it), so these tests set the stand-in's
 * in-memory verification status directly.
 */
class AccessTest : AppTest() {

    /**
     * Counts the dialogs on screen; the approval announcement shows as this count going from 0 to
     * 1 and back.
     */
    private fun dialogs() = ui.onAllNodes(isDialog()).fetchSemanticsNodes().size

    @Test
    fun onboardingShowsTheStepsFromTheStandInsData() {
        // Set before signing in, so the first status the app fetches is already pending.
        host.server.setUser(SEED_EMAIL, "verificationStatus", "pending")
        enter(SEED_EMAIL, SEED_PASSWORD)
        ui.onNode(hasContentDescription("Меню") and hasClickAction()).performClick()
        click("Завершить онбординг")
        waitFor("Шаги допуска")
        // The seed's institute has the certificate issued; the moderator has not decided yet.
        waitFor("Сертификат о проверке компетенций выписан.")
        assertTrue(shows("Компетенции подтверждены — открываем доступ к платформе."))
        assertTrue(shows("Ожидаем подтверждения заявки модератором."))
        assertTrue(shows("Вы вошли как Петров Сергей Иванович · $SEED_EMAIL"))
    }

    @Test
    fun aRejectedAccountIsKeptOutAndCanOnlyLogOut() {
        // The rejection is set before the form is filled, so the sign-in answer already carries it
        // and home never opens.
        host.server.setUser(SEED_EMAIL, "verificationStatus", "rejected")
        waitFor("Войти")
        dismissUpdate()
        type("Email", SEED_EMAIL)
        type("Пароль", SEED_PASSWORD)
        click("Войти")
        waitFor("Учётная запись не допущена к работе")
        assertFalse(shows("Пул заявок"))
        click("Выйти")
        waitFor("Забыли пароль?")
    }

    @Test
    fun theModeratorsApprovalIsAnnouncedAtTheNextPoll() {
        host.server.setUser(SEED_EMAIL, "verificationStatus", "pending")
        enter(SEED_EMAIL, SEED_PASSWORD)
        // The same AccessRepository object the app holds, so its state can be read from the test.
        val access = appSingleton<AccessRepository>("accessRepositoryProvider")
        until { access.state.value.isPending }
        assertTrue(dialogs() == 0)

        host.server.setUser(SEED_EMAIL, "verificationStatus", "verified")
        // Moves the main looper 61 seconds forward without waiting in real time, so the app's
        // repeated status check runs again and finds verified.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        until { dialogs() == 1 }
        assertTrue(access.granted.value)
        // onNode needs the dialog to hold exactly one clickable node; clicking it closes the
        // dialog, and granted must then read false.
        ui.onNode(hasClickAction() and hasAnyAncestor(isDialog())).performClick()
        until { dialogs() == 0 }
        assertFalse(access.granted.value)
    }
}
