/*
 * Screen state for the specialist profile: it starts as loading, then holds the profile or an
 * error, plus a saving flag.
 */
package ru.galranix.specialist.ui.profile

import ru.galranix.specialist.data.remote.dto.SpecialistProfileDto

data class ProfileUiState(
    val loading: Boolean = true,
    val saving: Boolean = false,
    val error: String? = null,
    val profile: SpecialistProfileDto? = null
)
