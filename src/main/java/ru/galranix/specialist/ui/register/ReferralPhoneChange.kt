package ru.galranix.specialist.ui.register

import androidx.compose.ui.text.input.TextFieldValue

/**
 * Passes only the text of the referral phone field to the view model's handler.
 */
internal class ReferralPhoneChange(val vm: RegisterViewModel) : (TextFieldValue) -> Unit {
    override fun invoke(v: TextFieldValue) = vm.onReferralPhone(v.text)
}
