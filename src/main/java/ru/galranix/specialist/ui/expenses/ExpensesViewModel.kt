package ru.galranix.specialist.ui.expenses

import android.content.Context
import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.galranix.specialist.data.repository.ExpenseReceipt
import ru.galranix.specialist.data.repository.ExpenseRepository
import ru.galranix.specialist.data.repository.RequestRepository
import ru.galranix.specialist.domain.Expense
import ru.galranix.specialist.domain.InspectionRequest
import ru.galranix.specialist.domain.RequestStatus
import ru.galranix.specialist.domain.TransportType
import ru.galranix.specialist.util.Outcome

/**
 * Расходы по заявке: загрузка списка и баланса, добавление и удаление расходов с чеком
 * (фото или PDF), защита от дабл-тапа. Добавленный расход сразу попадает в локальный список.
 * После изменения расходы перечитываются.
 */
@HiltViewModel
class ExpensesViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val expenseRepository: ExpenseRepository,
    requestRepository: RequestRepository,
    @ApplicationContext private val context: Context,
) : ViewModel() {

    val requestId: String = savedStateHandle.get<String>("id") ?: ""

    /** Заявка, за которой наблюдаем по requestId. */
    val request: StateFlow<InspectionRequest?> = requestRepository.observeRequest(requestId)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)

    private val _state = MutableStateFlow(ExpensesUiState())
    val state: StateFlow<ExpensesUiState> = _state.asStateFlow()

    private var loadJob: Job? = null

    init {
        // Решение по расходам этой заявки — перечитываем список.
        viewModelScope.launch {
            // Only decisions for this request trigger a reload. Events for other ids are filtered
            // out.
            expenseRepository.decided.filter { it == requestId }.collect { reload() }
        }
    }

    /** Загрузка расходов; повторный вызов во время загрузки игнорируется. Отказ без данных — ошибка. */
    fun reload() {
        // A second call while loading is dropped instead of starting a parallel load, so results
        // cannot overwrite each other out of order.
        if (loadJob?.isActive == true) return
        loadJob = viewModelScope.launch {
            when (val r = expenseRepository.load(requestId)) {
                is Outcome.Success -> _state.update {
                    it.copy(
                        loading = false,
                        expenses = r.data.expenses,
                        confirmed = r.data.confirmed,
                        pending = r.data.pending,
                        loadError = null,
                    )
                }
                is Outcome.Failure -> _state.update {
                    // Уже показываем данные — ошибку не поднимаем поверх списка.
                    if (it.expenses.isEmpty()) it.copy(loading = false, loadError = r.message) else it.copy(loading = false)
                }
            }
        }
    }

    // --- Форма добавления ---

    fun openForm() = updateForm { it.copy(open = true, error = null) }

    fun closeForm() {
        // The file is deleted before the form is reset, because afterwards the reference to it is
        // lost.
        state.value.form.receipt?.file?.delete() // подчищаем несохранённый файл чека
        _state.update { it.copy(form = ExpenseForm()) }
    }

    fun setType(t: TransportType) = updateForm { it.copy(type = t, error = null) }

    fun setAmount(v: Double?) = updateForm { it.copy(amount = v, error = null) }

    /**
     * The description is cut to its first 1000 characters; longer input is truncated without an
     * error.
     */
    fun setDescription(v: String) = updateForm { it.copy(description = v.take(1000)) }

    /** Приложить фото чека; исходный временный файл, если передан, удаляется после обработки. */
    fun attachPhoto(uri: Uri, deleteSource: File? = null) = attach(deleteSource) {
        ExpenseReceipts.photo(context, uri)
    }

    /** Приложить выбранный PDF чека. */
    fun attachPdf(uri: Uri) = attach(deleteSource = null) { ExpenseReceipts.pdf(context, uri) }

    private fun attach(deleteSource: File?, prepare: suspend () -> Result<ExpenseReceipt>) {
        // The preparingReceipt flag covers the whole preparation. Both the success and failure
        // branches clear it.
        updateForm { it.copy(preparingReceipt = true, error = null) }
        viewModelScope.launch {
            val r = prepare()
            // The source file is deleted whether preparation succeeded or failed.
            deleteSource?.delete() // исходный временный файл больше не нужен
            // The form is read after prepare completes, so the receipt replaced here is the one
            // attached at that moment, not the one present at launch.
            val cur = state.value.form
            r.onSuccess { receipt ->
                cur.receipt?.file?.delete() // заменяем предыдущий вложенный чек
                updateForm { it.copy(receipt = receipt, preparingReceipt = false) }
            }
            r.onFailure { e ->
                updateForm { it.copy(preparingReceipt = false, error = e.message?.takeIf(String::isNotBlank) ?: "Не удалось приложить файл") }
            }
        }
    }

    fun removeReceipt() {
        state.value.form.receipt?.file?.delete()
        updateForm { it.copy(receipt = null) }
    }

    /** Отправить расход, защита от дабл-тапа; после успешной отправки файл чека удаляем. */
    fun send() {
        val form = state.value.form
        val type = form.type ?: return
        val amount = form.amount ?: return
        // The type and amount checks above come first, so canSend is checked only on a form that
        // has both.
        if (!form.canSend) return
        updateForm { it.copy(sending = true, error = null) }
        viewModelScope.launch {
            // Description and receipt come from the snapshot taken before launch. Edits made while
            // sending do not reach the request.
            when (val r = expenseRepository.add(requestId, type, amount, form.description, form.receipt)) {
                is Outcome.Success -> {
                    // The local copy is deleted only after a successful send. On failure the file
                    // stays attached for a retry.
                    form.receipt?.file?.delete() // расход отправлен, локальный файл чека больше не нужен
                    _state.update { s ->
                        val list = if (s.expenses.any { it.id == r.data.id }) s.expenses else s.expenses + r.data
                        s.copy(expenses = list, form = ExpenseForm(), notice = "Расход отправлен заказчику на подтверждение")
                    }
                    reloadAfterAction()
                }
                is Outcome.Failure -> updateForm { it.copy(sending = false, error = r.message) }
            }
        }
    }

    fun delete(e: Expense) {
        // Only one delete runs at a time. Taps made while deletingId is set are dropped.
        if (state.value.deletingId != null) return
        _state.update { it.copy(deletingId = e.id, error = null, notice = null) }
        viewModelScope.launch {
            when (val r = expenseRepository.delete(requestId, e.id)) {
                is Outcome.Success -> {
                    // Убираем расход из списка и перечитываем.
                    _state.update { s -> s.copy(expenses = s.expenses.filterNot { it.id == e.id }, deletingId = null) }
                    reloadAfterAction()
                }
                is Outcome.Failure -> {
                    _state.update { it.copy(deletingId = null, error = r.message) }
                    // Even after a failed delete the list is reloaded, so it matches the server
                    // again.
                    reloadAfterAction()
                }
            }
        }
    }

    fun clearNotice() = _state.update { it.copy(notice = null) }

    /** Дождаться текущей загрузки и перечитать список. */
    private fun reloadAfterAction() {
        viewModelScope.launch {
            // Reload ignores calls while a load is active, so a load started before this action
            // could finish with stale data. Joining it first guarantees a fresh load that sees the
            // change.
            loadJob?.join()
            reload()
        }
    }

    private fun updateForm(transform: (ExpenseForm) -> ExpenseForm) = _state.update { it.copy(form = transform(it.form)) }

    /** Ушли с экрана без отправки формы — удаляем недосланный файл чека, не оставляя осиротевших копий. */
    override fun onCleared() {
        // The receipt still in the form was never sent, so it is removed when the ViewModel is
        // cleared.
        state.value.form.receipt?.file?.delete()
    }
}

/** Статусы заявки, при которых расходы открыты. / Request statuses with open expenses. */
val EXPENSE_OPEN_STATUSES: Set<RequestStatus> =
    setOf(
        RequestStatus.ACCEPTED,
        RequestStatus.IN_PROGRESS,
        RequestStatus.INSPECTION_DONE,
        RequestStatus.ACT_SIGNED,
    )
