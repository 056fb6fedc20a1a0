/*
 * Sends the passport patch and its completion callback on to viewModel.savePassport unchanged.
 */
package ru.galranix.specialist.ui.profile

import ru.galranix.specialist.data.remote.dto.PassportPatchDto

private class ProfileScreenSavePassport(
    private val viewModel: ProfileViewModel
) : (PassportPatchDto, () -> Unit) -> Unit {
    override fun invoke(passport: PassportPatchDto, onDone: () -> Unit) =
        viewModel.savePassport(passport, onDone)
}
