/*
 * Test helpers that reach the backend and the app's internals without going through the UI.
 * StandIn sends requests through the app's own authenticated OkHttp client, so they carry the
 * tokens the app holds. call checks and parses each response, and the other StandIn members wrap
 * it for one path each. appOutbox pulls the outbox DAO out of the Hilt component and jpeg makes a
 * photo file. HeldWorkManager installs a WorkManager whose background tasks wait in a queue, and
 * press taps a button by its exact text.
 */
package ru.galranix.specialist.ui.request

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.awt.image.BufferedImage
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.WorkDatabase
import androidx.work.impl.Processor
import androidx.work.impl.WorkLauncherImpl
import androidx.work.impl.background.greedy.GreedyScheduler
import androidx.work.impl.constraints.trackers.Trackers
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import java.io.File
import java.util.concurrent.LinkedBlockingQueue
import javax.imageio.ImageIO
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.rules.ExternalResource
import ru.galranix.specialist.BuildConfig
import ru.galranix.specialist.GalraNixApp
import ru.galranix.specialist.data.auth.TokenStore
import ru.galranix.specialist.data.local.OutboxDao
import ru.galranix.specialist.data.remote.ApiService
import ru.galranix.specialist.data.remote.dto.LoginRequestDto
import ru.galranix.specialist.di.NetworkModule
import ru.galranix.specialist.testing.AppTest
import ru.galranix.specialist.testing.SEED_EMAIL
import ru.galranix.specialist.testing.SEED_PASSWORD

/** The backend stand-in as the signed-in specialist sees it, asked through the app's own authenticated client. */
internal object StandIn {
    /** The app's own ApiService, over the authenticated client of this test's app. */
    val api: ApiService
        get() = NetworkModule.apiService(
            NetworkModule.mainRetrofit(ApplicationProvider.getApplicationContext<GalraNixApp>().authedClient, NetworkModule.gson()),
        )

    /** Signs the seeded specialist in without the login screen: the tokens land in the app's TokenStore. */
    fun signIn() = runBlocking {
        // Login goes through the app's ApiService. The !! on both tokens makes a reply that lacks
        // either of them fail the test at once.
        val auth = api.login(LoginRequestDto(SEED_EMAIL, SEED_PASSWORD))
        TokenStore(ApplicationProvider.getApplicationContext())
            .save(auth.accessToken!!, auth.refreshToken!!, auth.user?.id, auth.user?.fullName, null)
    }

    fun call(method: String, path: String, body: RequestBody? = null): JsonObject {
        val app = ApplicationProvider.getApplicationContext<GalraNixApp>()
        // The path is appended to API_BASE_URL as it stands; callers pass paths such as
        // requests/r-0990.
        val request = Request.Builder().url(BuildConfig.API_BASE_URL + path).method(method, body).build()
        // use closes the response whether the body is read or the check below throws.
        app.authedClient.newCall(request).execute().use { r ->
            val text = r.body?.string().orEmpty()
            // A non-2xx reply throws IllegalStateException carrying the method, path, status code
            // and body, which names the failing call in the test output.
            check(r.isSuccessful) { "$method $path: ${r.code} $text" }
            // An empty body gives an empty JsonObject, so a caller that indexes into it gets null
            // rather than a parse error.
            return if (text.isBlank()) JsonObject() else JsonParser.parseString(text).asJsonObject
        }
    }

    fun send(method: String, path: String, json: String) = call(method, path, json.toRequestBody("application/json".toMediaType()))

    fun post(path: String) = send("POST", path, "{}")

    /**
     * Expects a top-level "requests" array of objects. A reply without that array throws, since
     * null has no asJsonArray.
     */
    fun ids(path: String): List<String> = call("GET", path)["requests"].asJsonArray.map { it.asJsonObject["id"].asString }

    fun status(id: String): String = call("GET", "requests/$id")["request"].asJsonObject["status"].asString

    fun media(id: String): List<JsonObject> =
        call("GET", "requests/$id/inspection-media")["media"].asJsonArray.map { it.asJsonObject }

    /**
     * Each upload makes a fresh JPEG and sends it as one multipart form: the image goes in a
     * "files" part and its caption in a "captions" part.
     */
    fun upload(id: String, caption: String) = call(
        "POST", "requests/$id/inspection-media",
        MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("files", "shot.jpg", jpeg().asRequestBody("image/jpeg".toMediaType()))
            .addFormDataPart("captions", caption)
            .build(),
    )
}

/** The outbox DAO the app's own component hands out (to its worker, repositories and view models). */
internal fun appOutbox(): OutboxDao {
    // The component is Hilt's generated one. Its outboxDao method is found by reflection and
    // opened with isAccessible; a component without such a method throws NoSuchMethodException.
    val component = ApplicationProvider.getApplicationContext<GalraNixApp>().generatedComponent()
    return component.javaClass.getDeclaredMethod("outboxDao").apply { isAccessible = true }.invoke(component) as OutboxDao
}

/** A small JPEG made at run time, as a camera would leave it. */
internal fun jpeg(): File = File.createTempFile("shot", ".jpg").apply {
    // deleteOnExit removes the file when the JVM ends, if nothing removed it earlier. The
    // rejected-upload test instead expects the app to delete it before then.
    deleteOnExit()
    // A new 16×12 RGB image starts all black, and ImageIO writes it as a real JPEG, so the file
    // decodes like any photo.
    ImageIO.write(BufferedImage(16, 12, BufferedImage.TYPE_INT_RGB), "jpg", this)
}

/**
 * WorkManager with its tasks held in a queue: the host has no real network to lose, so the outbox
 * worker runs only when the test calls [runAll] (as the phone's worker gets through only once online).
 */
class HeldWorkManager : ExternalResource() {
    /**
     * Every background task of the WorkManager built below ends up in this queue instead of on a
     * thread.
     */
    private val tasks = LinkedBlockingQueue<Runnable>()

    override fun before() {
        val app = ApplicationProvider.getApplicationContext<GalraNixApp>()
        val config = Configuration.Builder().setWorkerFactory(app.workerFactory).build()
        // The executor given here only queues each runnable. WorkManager's serial executor is
        // built on top of it, so database writes and worker runs wait in the queue too.
        val executor = WorkManagerTaskExecutor { tasks.add(it) }
        // The true argument asks WorkDatabase for its test database, which is kept in memory.
        val db = WorkDatabase.create(app, executor.serialTaskExecutor, config.clock, true)
        val trackers = Trackers(app, executor)
        val processor = Processor(app, config, executor, db)
        val scheduler = GreedyScheduler(app, config, trackers, processor, WorkLauncherImpl(processor, executor), executor)
        // setDelegate makes WorkManager.getInstance return this instance, so the app's own
        // enqueues land in the queue.
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, config, executor, db, listOf(scheduler), processor, trackers))
    }

    /**
     * Clearing the delegate after the test keeps the next test from reusing this instance and its
     * queue.
     */
    override fun after() = WorkManagerImpl.setDelegate(null)

    fun runAll() {
        // Tasks that running tasks enqueue are taken in the same pass. The loop returns only when
        // a poll finds the queue empty.
        while (true) (tasks.poll() ?: return).run()
    }
}

/** Clicks the button whose whole text is [text] (dialog buttons share words with titles). */
internal fun AppTest.press(text: String) {
    // hasText matches the node's whole text, not part of it, and requiring a click action leaves
    // out a dialog title that uses the same words. The first match is clicked once any appears.
    val button = hasText(text) and hasClickAction()
    until { ui.onAllNodes(button).fetchSemanticsNodes().isNotEmpty() }
    ui.onAllNodes(button)[0].performClick()
}
