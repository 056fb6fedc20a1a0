/*
 * Immutable screen state whose defaults mean loading, with no data or error yet.
 */
package ru.galranix.specialist.ui.poa

import ru.galranix.specialist.data.remote.dto.PoaDataDto

data class PoaState(
    val loading: Boolean = true,
    val data: PoaDataDto? = null,
    val error: String? = null,
)
