/*
 * Clears confirmClaim without claiming, unlike ClaimConfirmAction, which clears the same flag and
 * then calls onClaim.
 */
package ru.galranix.specialist.ui.request

import androidx.compose.runtime.MutableState

internal class DismissClaimAction(private val confirmClaim: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        confirmClaim.value = false
    }
}
