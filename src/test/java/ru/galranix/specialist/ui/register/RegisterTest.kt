/*
 * Fills the specialist registration form and submits it to StubServer. fillAccount types into text
 * fields by position and ticks the required options by their text. Each test then sets a direction
 * and a referral number, or leaves one out, and submits through the unlabelled button. It reads
 * the created user from the server to check its referrer and pending status, or confirms no user
 * exists when the form or the server refuses.
 */
package ru.galranix.specialist.ui.register

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.galranix.specialist.testing.AppTest
import ru.galranix.specialist.testing.SEED_EMAIL
import ru.galranix.specialist.ui.login.press
import ru.galranix.specialist.ui.login.user

/** Register as a specialist with a referral number; a missing field, an unknown referrer or a taken email is refused. */
class RegisterTest : AppTest() {

    private val email = "novikov@field-app.example"

    /** The form's text fields in screen order; several of their labels are not given. */
    private fun field(index: Int, text: String) {
        // performTextInput adds to what the field already holds, so each index is typed into only
        // once per state of the form.
        ui.onAllNodes(hasSetTextAction())[index].performTextInput(text)
    }

    private fun fillAccount(email: String = this.email) {
        waitFor("Зарегистрироваться")
        dismissUpdate()
        click("Зарегистрироваться")
        waitFor("Нет отчества")
        // Indexes count the text fields on screen at that moment, so the same index can reach a
        // different field once the options below change the form; index 5 is used again later for
        // the referral number.
        field(0, "Новиков")
        field(1, "Павел")
        field(3, email)
        field(5, "Novikov-2024!")
        press("Нет отчества")
        press("Московская")
        press("Заявляю, что")
        press("Принимаю условия оферты")
        press("Даю согласие на обработку")
    }

    /** The submit button (its label is not given): the one Button with an empty text. */
    private fun submit() {
        // onNode requires exactly one node with the Button role and empty text; a semantics click
        // works even when it is off screen.
        ui.onNode(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button) and hasText(""))
            .performSemanticsAction(SemanticsActions.OnClick)
    }

    @Test
    fun registeringWithAReferralNumberLinksTheReferrerAndOpensOnboarding() {
        fillAccount()
        press("При отцепках ТОР")
        field(5, "9001234567")
        // Typing a number that belongs to a known specialist makes the form name the referrer
        // before anything is submitted.
        waitFor("Вас рекомендует Петров Сергей Иванович")
        submit()
        waitFor("Шаги допуска")
        val created = host.server.user(email)!!
        // referredBy must hold the id of the seeded specialist whose number was typed, and the new
        // account starts pending.
        assertEquals("u-spec-1", created["referredBy"].asString)
        assertEquals("pending", created["verificationStatus"].asString)
        // Home lies beneath the admission steps.
        ui.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        waitFor("Новиков Павел")
    }

    @Test
    fun aMissingDirectionOrAnUnknownReferrerIsRefusedBeforeAnythingIsSent() {
        fillAccount()
        field(5, "9009999999")
        waitFor("Специалист с таким номером не найден — проверьте номер")
        // With no direction chosen, the form itself refuses the submit and adds the notice about
        // marked fields.
        submit()
        waitFor("Выберите хотя бы одно направление")
        assertTrue(shows("Проверьте отмеченные поля"))
        // user returns null when no stored user has the email, so no account was created.
        assertNull(host.server.user(email))
    }

    @Test
    fun anEmailAlreadyRegisteredIsRefusedByTheServer() {
        // The seeded account's email passes the form's own checks and is refused only by the
        // server's answer.
        fillAccount(SEED_EMAIL)
        press("По сохранности груза")
        submit()
        waitFor("Пользователь с таким email уже зарегистрирован")
        assertFalse(shows("Шаги допуска"))
    }
}
