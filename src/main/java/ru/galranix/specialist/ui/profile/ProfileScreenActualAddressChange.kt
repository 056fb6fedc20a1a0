/*
 * Writes each new actual-address text from its input field straight into the shared actualAddress
 * state.
 */
package ru.galranix.specialist.ui.profile

private class ProfileScreenActualAddressChange(
    private val actualAddress: androidx.compose.runtime.MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String) {
        actualAddress.value = it
    }
}
