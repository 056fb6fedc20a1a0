/*
 * Wraps the ApiService expense calls for one request id. load builds an ExpenseList, add sends the
 * amount, type, description and optional receipt as multipart parts, and delete forwards the call.
 * Each call turns a non-cancellation exception into Outcome.Failure using expenseError and
 * rethrows cancellation. As a singleton it also holds one shared stream that carries ids from
 * onPush to every collector of decided.
 */
package ru.galranix.specialist.data.repository

import java.util.concurrent.CancellationException

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import ru.galranix.specialist.data.remote.ApiService
import ru.galranix.specialist.domain.Expense
import ru.galranix.specialist.domain.ExpenseList
import ru.galranix.specialist.domain.TransportType
import ru.galranix.specialist.util.Outcome

@Singleton
class ExpenseRepository
    @Inject
    constructor(
        private val api: ApiService,
    ) {
        // Заявки, по которым push-уведомлением пришло решение по расходу.
        private val _decided = MutableSharedFlow<String>(extraBufferCapacity = 8)
        // There is no replay, so an id emitted while nobody is collecting is lost.
        val decided: SharedFlow<String> = _decided.asSharedFlow()

        fun onPush(requestId: String) {
            // tryEmit never suspends, so a push handler can call it outside a coroutine; when a
            // collector falls eight ids behind, it returns false and this id is dropped.
            _decided.tryEmit(requestId)
        }

        /** Список расходов заявки с итоговыми суммами по статусам. */
        suspend fun load(requestId: String): Outcome<ExpenseList> =
            try {
                // A missing list or missing totals give an empty list and zero sums rather than a
                // failure, and mapNotNull drops entries without an id.
                val dto = api.expenses(requestId)
                Outcome.Success(
                    ExpenseList(
                        expenses = dto.expenses.orEmpty().mapNotNull { it.toDomain() },
                        confirmed = dto.totals?.confirmed ?: 0.0,
                        pending = dto.totals?.pending ?: 0.0,
                        submitted = dto.totals?.submitted ?: 0.0,
                    ),
                )
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Outcome.Failure(e.expenseError("Не удалось загрузить расходы"))
            }

        /**
         * Фиксирует расход. [receipt] — файл чека с его MIME-типом и именем;
         * null, если чека нет. Пустое после обрезки описание не отправляется.
         */
        suspend fun add(
            requestId: String,
            type: TransportType,
            amount: Double,
            description: String?,
            receipt: ExpenseReceipt?,
        ): Outcome<Expense> {
            return try {
                // All text parts share this media type, while the receipt part uses the receipt's
                // own MIME type; a MIME type that cannot be parsed leaves that body untyped.
                val text = "text/plain; charset=utf-8".toMediaTypeOrNull()
                val file =
                    receipt?.let {
                        MultipartBody.Part.createFormData(
                            "file",
                            it.name,
                            it.file.asRequestBody(it.mimeType.toMediaTypeOrNull()),
                        )
                    }
                // The amount is sent through amountText, so 450.0 goes as "450"; a description
                // made only of spaces becomes null.
                val result =
                    api.addExpense(
                        requestId = requestId,
                        transportType = type.code.toRequestBody(text),
                        amount = amountText(amount).toRequestBody(text),
                        description =
                            description
                                ?.trim()
                                ?.takeIf { it.isNotEmpty() }
                                ?.let { it.toRequestBody(text) },
                        receipt = file,
                    )
                // A response with no expense, or with an expense that lacks an id, is reported as
                // a failure even though the HTTP call succeeded.
                val expense = result.expense?.toDomain()
                if (expense == null) {
                    Outcome.Failure("Сервер не вернул расход — обновите список")
                } else {
                    Outcome.Success(expense)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Outcome.Failure(e.expenseError("Не удалось отправить расход"))
            }
        }

        /** Удаляет расход заявки. */
        suspend fun delete(
            requestId: String,
            expenseId: String,
        ): Outcome<Unit> =
            try {
                // Any response body is ignored; only a thrown exception makes this a failure.
                api.deleteExpense(requestId, expenseId)
                Outcome.Success(Unit)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Outcome.Failure(e.expenseError("Не удалось удалить расход"))
            }
    }
