/*
 * Unit-checks the chatError extension that turns a failed chat call into user text. An IOException
 * maps to NO_CONNECTION, and HttpExceptions built by `http` from a status code and a JSON body
 * drive the 413, 403 and fallback branches.
 */
package ru.galranix.specialist.data.repository

import java.io.IOException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.HttpException
import retrofit2.Response

/** What a failed chat call tells the user. */
class ChatRepositoryTest {

    /**
     * The body defaults to an empty JSON object with no error field, so the code-specific text or
     * the fallback applies.
     */
    private fun http(code: Int, body: String = "{}") =
        HttpException(Response.error<Any>(code, body.toResponseBody("application/json".toMediaType())))

    @Test
    fun failuresReadAsTheChatTexts() {
        assertEquals(NO_CONNECTION, IOException().chatError("Не удалось"))
        assertEquals("Файл слишком большой — до 10 МБ", http(413).chatError("Не удалось"))
        // A bare 403 gets the no-access text; the server's own reason is kept.
        assertEquals("Переписка по этой заявке вам недоступна", http(403).chatError("Не удалось"))
        assertEquals("Заявка закрыта", http(403, """{"error":"Заявка закрыта"}""").chatError("Не удалось"))
        // A code with no text of its own yields the fallback text followed by the code in
        // parentheses.
        assertEquals("Не удалось (404)", http(404).chatError("Не удалось"))
    }
}
