package ru.galranix.specialist.ui.act

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.lang.reflect.Proxy
import java.util.UUID
import java.util.concurrent.Executors
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import ru.galranix.specialist.BuildConfig
import ru.galranix.specialist.GalraNixApp
import ru.galranix.specialist.data.sync.OutboxWorker
import ru.galranix.specialist.testing.AppTest
import stub.backend.StubServer

// Steps shared by the form tests (act, VU-25, investigation, power of attorney, dictation).

/** Clicks the clickable element whose text is exactly [text], scrolled into view first. */
fun AppTest.tap(text: String) {
    // Unlike click, this needs the exact text and a click action, so a label containing the text
    // is not enough.
    val m = hasText(text) and hasClickAction()
    until { ui.onAllNodes(m).fetchSemanticsNodes().isNotEmpty() }
    // performScrollTo fails outside a scrollable container; runCatching ignores that and the click
    // still happens.
    ui.onAllNodes(m)[0].apply { runCatching { performScrollTo() } }.performClick()
}

/** Types [text] into the field labelled [label] once the screen shows it. */
fun AppTest.fill(label: String, text: String) {
    until { ui.onAllNodes(hasSetTextAction() and hasText(label, substring = true)).fetchSemanticsNodes().isNotEmpty() }
    type(label, text)
}

/** Signs in, opens the request [number] from "Мои заказы" and on its card the form [form]. */
fun AppTest.openForm(number: String, form: String, claim: String? = null) {
    signIn()
    claim?.let { standIn("POST", "requests/$it/claim", "{}") }
    click("Мои заказы")
    click(number)
    waitFor("Заявка № $number")
    tap(form)
}

/** The stand-in as the signed-in specialist sees it, asked through the app's own authenticated client. */
fun standIn(method: String, path: String, json: String? = null): JsonObject {
    val app = ApplicationProvider.getApplicationContext<GalraNixApp>()
    val body: RequestBody? = json?.toRequestBody("application/json".toMediaType())
    val request = Request.Builder().url(BuildConfig.API_BASE_URL + path).method(method, body).build()
    app.authedClient.newCall(request).execute().use { r ->
        val text = r.body?.string().orEmpty()
        // Any non-2xx response throws with its code and body.
        check(r.isSuccessful) { "$method $path: ${r.code} $text" }
        // A blank body yields an empty JsonObject rather than a parse error.
        return if (text.isBlank()) JsonObject() else JsonParser.parseString(text).asJsonObject
    }
}

/** The stored act (with its vu25) of the request's first wagon on the stand-in. */
fun standInAct(id: String): JsonObject =
    standIn("GET", "requests/$id/tech-condition-act/data")["data"].asJsonArray[0].asJsonObject["act"].asJsonObject

/** Sets a request's status in the stand-in's state (the client side signs acts; the app has no path to it). */
fun AppTest.setStatus(id: String, status: String) {
    // Reads the server's private state and holds its monitor while changing it, so code locking on
    // the same object never sees a half-made change.
    val state = StubServer::class.java.getDeclaredField("state").apply { isAccessible = true }.get(host.server)
    synchronized(state) {
        @Suppress("UNCHECKED_CAST")
        val requests = state.javaClass.getDeclaredField("requests").apply { isAccessible = true }.get(state) as Map<String, JsonObject>
        // getValue throws for an unknown request id.
        requests.getValue(id).addProperty("status", status)
    }
}

/**
 * While [block] runs, the stand-in answers [method] calls of paths matching [path] (a regex) with [answer]
 * instead of its own route; an [answer] that throws makes it answer 500.
 */
fun <T> AppTest.standInAnswers(method: String, path: String, answer: () -> JsonObject, block: () -> T): T {
    // The server's private route list, changed in place.
    @Suppress("UNCHECKED_CAST")
    val routes = StubServer::class.java.getDeclaredField("routes").apply { isAccessible = true }.get(host.server)
        as MutableList<Any>
    val handler = Class.forName("stub.backend.StubServer\$Handler")
    // Takes the first constant of Access for the test route.
    val access = Class.forName("stub.backend.StubServer\$Access").enumConstants[0]
    // The proxy implements Handler. handle returns answer(), equals and hashCode use identity so
    // routes.remove finds this exact route, and any other method returns "test route".
    val proxy = Proxy.newProxyInstance(handler.classLoader, arrayOf(handler)) { self, m, args ->
        when (m.name) {
            "handle" -> answer()
            "equals" -> self === args!![0]
            "hashCode" -> System.identityHashCode(self)
            else -> "test route"
        }
    }
    val route = Class.forName("stub.backend.StubServer\$Route").declaredConstructors.single()
        .apply { isAccessible = true }.newInstance(method, Pattern.compile(path), access, proxy)
    // Index 0 puts the test route ahead of the server's own routes.
    routes.add(0, route)
    try {
        return block()
    } finally {
        // The route is removed even when block throws, so it never leaks into the next step.
        routes.remove(route)
    }
}

/** Runs the outbox worker once, made as WorkManager makes it: through the app's HiltWorkerFactory. */
fun runOutboxWorker(): ListenableWorker.Result {
    val app = ApplicationProvider.getApplicationContext<GalraNixApp>()
    // WorkerParameters is built through its single constructor with a random id, empty input data,
    // no tags and a fresh single-thread executor. The app's workerFactory is passed as its
    // factory.
    val params = WorkerParameters::class.java.constructors.single().newInstance(
        UUID.randomUUID(), Data.EMPTY, emptyList<String>(), WorkerParameters.RuntimeExtras(), 0, 0,
        Executors.newSingleThreadExecutor(), Dispatchers.Default, null, app.workerFactory, null, null,
    ) as WorkerParameters
    // Going through the app's factory gives the worker the same dependencies WorkManager would
    // inject.
    val worker = app.workerFactory.createWorker(app, OutboxWorker::class.java.name, params) as OutboxWorker
    // doWork is run directly and blocks the caller until the worker returns its Result.
    return runBlocking { worker.doWork() }
}

/** The server cannot be reached while [block] runs: every call ends in a server error, as a dead link would. */
fun <T> AppTest.serverDown(block: () -> T): T =
    standInAnswers("PUT", ".*", { error("no connection") }) { standInAnswers("GET", ".*", { error("no connection") }, block) }
