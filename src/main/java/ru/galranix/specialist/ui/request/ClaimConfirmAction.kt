/*
 * Clears confirmClaim and then calls onClaim, so the flag is already false when the claim callback
 * runs.
 */
package ru.galranix.specialist.ui.request

import androidx.compose.runtime.MutableState

internal class ClaimConfirmAction(
    private val onClaim: () -> Unit,
    private val confirmClaim: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        confirmClaim.value = false
        onClaim()
    }
}
