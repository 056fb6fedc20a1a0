/*
 * Stores the checkbox value in noMiddleName, which the save handler uses to skip middle-name
 * validation.
 */
package ru.galranix.specialist.ui.profile

private class ProfileScreenNoMiddleNameChange(
    private val noMiddleName: androidx.compose.runtime.MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        noMiddleName.value = checked
    }
}
