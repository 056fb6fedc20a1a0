/*
 * Checks the phone digit count and sends the normalised number to onSavePhone; on failure it only
 * sets the error and leaves editing on.
 */
package ru.galranix.specialist.ui.profile

import androidx.compose.runtime.MutableState

import ru.galranix.specialist.util.InputMasks

/** Телефон: проверка перед сохранением; пустой номер сохраняется как "", иначе "+7" + 10 цифр. */
internal class PhoneSaveAction(
    private val onSavePhone: (String, onSuccess: () -> Unit) -> Unit,
    private val phoneDelegate: MutableState<String>,
    private val phoneErrorDelegate: MutableState<String?>,
    private val editingDelegate: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        val digits = InputMasks.phoneDigits(phoneDelegate.value)
        // Zero digits clear the number; any other count but 10, such as 7, is rejected.
        if (digits.isNotEmpty() && digits.length != 10) {
            setProfilePhoneError(phoneErrorDelegate, "Формат: +7 (XXX) XXX-XX-XX")
        } else {
            // The digits 9123456789 are sent as +79123456789, and editing ends only if onSuccess
            // is called.
            onSavePhone(if (digits.isEmpty()) "" else "+7$digits", ProfileEditingOff(editingDelegate))
        }
    }
}
