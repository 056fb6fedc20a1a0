/*
 * Shared sign-in and stub-server helpers for the login, onboarding and register tests. The UI
 * helpers wait for their text before acting. deliver and appSingleton use reflection to reach into
 * the running activity and into the app's Hilt singleton component. editState opens StubServer's
 * private state field and holds that object's lock while a block reads or changes one of its
 * fields; setUser and user are built on it.
 */
package ru.galranix.specialist.ui.login

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonObject
import dagger.hilt.internal.GeneratedComponentManagerHolder
import javax.inject.Provider
import ru.galranix.specialist.testing.AppTest
import stub.backend.StubServer

/** The seeded specialist's name as home greets him ("<greeting>, Имя Отчество"). */
const val SEED_GREETING = "Сергей Иванович"

/** Presses the clickable element holding [text], wherever it is scrolled (a semantics click). */
fun AppTest.press(text: String) {
    waitFor(text)
    // A semantics OnClick is sent rather than a touch, so the element is clicked even when
    // scrolled out of view; the first match wins when several hold the text.
    ui.onAllNodes(hasText(text, substring = true) and hasClickAction())[0]
        .performSemanticsAction(SemanticsActions.OnClick)
}

/** Signs in through the login screen and waits for home, whatever the hour of the greeting. */
fun AppTest.enter(email: String, password: String, greeting: String = SEED_GREETING) {
    waitFor("Войти")
    dismissUpdate()
    type("Email", email)
    type("Пароль", password)
    click("Войти")
    waitFor(greeting)
    dismissUpdate()
}

/** Hands [intent] to the running MainActivity as Android does for a singleTop activity. */
fun AppTest.deliver(intent: Intent) {
    // onNewIntent is protected on Activity, so it is looked up by reflection and made accessible
    // before being invoked on the live activity.
    ui.activityRule.scenario.onActivity { a ->
        Activity::class.java.getDeclaredMethod("onNewIntent", Intent::class.java)
            .apply { isAccessible = true }.invoke(a, intent)
    }
}

/** An object of the app's singleton Hilt component, as the app itself is given it. */
@Suppress("UNCHECKED_CAST")
fun <T> appSingleton(provider: String): T {
    // Under Hilt the application implements GeneratedComponentManagerHolder, so this cast gives
    // the app's singleton component.
    val component = ApplicationProvider.getApplicationContext<android.app.Application>()
        .let { (it as GeneratedComponentManagerHolder).componentManager().generatedComponent() }
    // [provider] names a private field of that component that holds a javax.inject Provider; for a
    // singleton binding, get() returns the very object the app is given.
    val field = component.javaClass.getDeclaredField(provider).apply { isAccessible = true }
    return (field.get(component) as Provider<T>).get()
}

/**
 * Changes the stand-in's in-memory data directly (its classes are package-private): [block] gets
 * its state's field [name] under the lock the stand-in takes while answering.
 */
@Suppress("UNCHECKED_CAST")
fun <T> StubServer.editState(name: String, block: (T) -> Unit) {
    // The server keeps all its data behind a private field named state, which is read by
    // reflection because its type is not visible here.
    val state = javaClass.getDeclaredField("state").apply { isAccessible = true }.get(this)
    // Without this lock, a change could land partway through a request the server is answering on
    // another thread.
    synchronized(state) {
        // The cast to T is erased, so a wrong T shows up as a ClassCastException inside the block,
        // not on this line.
        block(state.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(state) as T)
    }
}

/** Sets [key] of the stand-in's user [email] (e.g. the verification status a moderator decides). */
fun StubServer.setUser(email: String, key: String, value: String) =
    editState<Map<String, JsonObject>>("users") { users ->
        users.values.first { it["email"].asString == email }.addProperty(key, value)
    }

/** The stand-in's user [email] as it stores it, or null. */
fun StubServer.user(email: String): JsonObject? {
    var found: JsonObject? = null
    // deepCopy takes a snapshot under the lock, so later changes by the server do not alter what
    // the caller holds; when no user matches, found stays null.
    editState<Map<String, JsonObject>>("users") { users -> found = users.values.firstOrNull { it["email"].asString == email }?.deepCopy() }
    return found
}
