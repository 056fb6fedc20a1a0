/*
 * Sends the phone string and its completion callback on to viewModel.savePhone unchanged.
 */
package ru.galranix.specialist.ui.profile

private class ProfileScreenSavePhone(
    private val viewModel: ProfileViewModel
) : (String, () -> Unit) -> Unit {
    override fun invoke(phone: String, onDone: () -> Unit) = viewModel.savePhone(phone, onDone)
}
