/*
 * Opens the invite screen from the header menu and checks that it shows the referral link built
 * from the specialist's phone digits, along with its QR image. It then copies the link and reads
 * it back from the system clipboard.
 */
package ru.galranix.specialist.ui.referrals

import android.app.Application
import android.content.ClipboardManager
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import ru.galranix.specialist.testing.AppTest
import ru.galranix.specialist.ui.home.openMenu
import ru.galranix.specialist.ui.home.tap

/** The invite screen shows the link the stand-in gives (the specialist's number) and its QR; the link copies. */
class ReferralsTest : AppTest() {

    @Test
    fun inviteShowsTheReferralLinkAndQr() {
        signIn()
        openMenu("Пригласить сотрудника")
        // The link's last segment is the seeded specialist's phone digits, beginning with 7.
        val link = "https://field-app.example/r/79001234567"
        waitFor(link)
        ui.onNodeWithContentDescription("QR-код ссылки приглашения").assertExists()
        tap("Скопировать ссылку")
        val clipboard = ApplicationProvider.getApplicationContext<Application>()
            .getSystemService(ClipboardManager::class.java)!!
        // The primary clip's first item must be the exact link the copy button put there.
        assertEquals(link, clipboard.primaryClip?.getItemAt(0)?.text?.toString())
    }
}
