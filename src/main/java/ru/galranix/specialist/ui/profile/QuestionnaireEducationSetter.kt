/*
 * A function object that writes each string it receives into the given Compose MutableState,
 * replacing its previous value.
 */
package ru.galranix.specialist.ui.profile

import androidx.compose.runtime.MutableState

private class QuestionnaireEducationSetter(
    private val educationDelegate: MutableState<String>
) : (String) -> Unit {
    override fun invoke(value: String) {
        educationDelegate.value = value
    }
}
