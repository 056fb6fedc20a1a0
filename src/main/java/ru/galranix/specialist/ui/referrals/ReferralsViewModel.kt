/*
 * Fetches referral program data from the API when the view model is created and on each later
 * load() call. The result is mapped to the Referrals model and published as loading, data or error
 * through a StateFlow. The mapping fills missing values with defaults, so only code and link can
 * be null in the model.
 */
package ru.galranix.specialist.ui.referrals

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.galranix.specialist.data.remote.ApiService
import ru.galranix.specialist.data.remote.dto.ReferralsDto

@HiltViewModel
class ReferralsViewModel @Inject constructor(private val api: ApiService) : ViewModel() {
    private val _state = MutableStateFlow(ReferralsUiState())
    val state: StateFlow<ReferralsUiState> = _state.asStateFlow()

    init { load() }

    fun load() {
        // Clears any earlier error before the request but keeps existing data, so a retry still
        // shows the last loaded values while it runs.
        _state.update { it.copy(loading = true, error = null) }
        viewModelScope.launch {
            // Any exception from the call or the mapping goes to the failure branch, which leaves
            // the previous data in place.
            runCatching { api.referrals().toModel() }
                .onSuccess { r -> _state.update { it.copy(loading = false, data = r, error = null) } }
                .onFailure { _state.update { it.copy(loading = false, error = "Не удалось загрузить данные программы. Проверьте связь и попробуйте ещё раз.") } }
        }
    }
}

/**
 * Null becomes 0, and ties round up, so 2.5 gives 3. NaN makes roundToInt throw, which load()
 * reports as a failure.
 */
private fun Double?.roundToIntOrZero(): Int = this?.roundToInt() ?: 0

/**
 * A blank code or link becomes null, and missing terms set all four term fields to 0. An entry
 * without an id gets one from its position, such as "invited-0". A missing stage counts as
 * "registered", and a missing reward kind counts as "deal".
 */
fun ReferralsDto.toModel(): Referrals = Referrals(
    code = code?.takeIf { it.isNotBlank() },
    link = link?.takeIf { it.isNotBlank() },
    fixedAmount = terms?.fixedAmount.roundToIntOrZero(),
    percent = terms?.percent.roundToIntOrZero(),
    firstDeals = terms?.firstDeals.roundToIntOrZero(),
    months = terms?.months.roundToIntOrZero(),
    totalAmount = totalAmount.roundToIntOrZero(),
    invited = invited.orEmpty().mapIndexed { index, dto ->
        Invited(
            id = dto.id ?: "invited-$index",
            fullName = dto.fullName.orEmpty(),
            registeredAt = dto.registeredAt.orEmpty(),
            stage = dto.stage ?: "registered",
            requests = dto.requests.roundToIntOrZero(),
            amount = dto.amount.roundToIntOrZero(),
        )
    },
    rewards = rewards.orEmpty().mapIndexed { index, dto ->
        Reward(
            id = dto.id ?: "reward-$index",
            kind = dto.kind ?: "deal",
            referredName = dto.referredName.orEmpty(),
            requestNumber = dto.requestNumber.orEmpty(),
            baseAmount = dto.baseAmount.roundToIntOrZero(),
            percent = dto.percent.roundToIntOrZero(),
            amount = dto.amount.roundToIntOrZero(),
            createdAt = dto.createdAt.orEmpty(),
        )
    },
)
