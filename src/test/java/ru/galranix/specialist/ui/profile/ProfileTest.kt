/*
 * Edits the phone number on the profile screen. An incomplete number is refused with the format
 * hint and the edit stays open. A full number is saved and shown formatted, and leaving and
 * reopening the profile must still show it.
 */
package ru.galranix.specialist.ui.profile

import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.galranix.specialist.testing.AppTest
import ru.galranix.specialist.ui.home.back
import ru.galranix.specialist.ui.home.tap

/** The phone is edited on the profile, refused when incomplete, saved and read back from the stand-in. */
class ProfileTest : AppTest() {

    private fun openProfile() {
        ui.onNodeWithContentDescription("Профиль").performClick()
        waitFor("Изменить телефон")
        settled()
    }

    @Test
    fun aPhoneEditIsSavedAndReadBackAndABadPhoneIsRefused() {
        signIn()
        openProfile()
        assertTrue(shows("+7 (900) 123-45-67"))
        tap("Изменить телефон")
        // Five digits are too few for the +7 (XXX) XXX-XX-XX format, so saving must stop with the
        // format hint.
        type("Телефон", "91612")
        tap("Сохранить")
        waitFor("Формат: +7 (XXX) XXX-XX-XX")
        assertTrue(shows("Отмена"))

        // Ten digits fill the format: 9161234567 is shown as +7 (916) 123-45-67.
        type("Телефон", "9161234567")
        tap("Сохранить")
        waitFor("Изменить телефон")
        assertTrue(shows("+7 (916) 123-45-67"))

        // Back leads home; after the profile opens again, the old number must be gone.
        back()
        waitFor("Пул заявок")
        openProfile()
        assertTrue(shows("+7 (916) 123-45-67"))
        assertFalse(shows("+7 (900) 123-45-67"))
    }
}
