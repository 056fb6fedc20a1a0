/*
 * Stores the declaration checkbox value; the save handler sends it as a JSON boolean.
 */
package ru.galranix.specialist.ui.profile

private class ProfileScreenRzdDeclarationChange(
    private val rzdDeclaration: androidx.compose.runtime.MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        rzdDeclaration.value = checked
    }
}
