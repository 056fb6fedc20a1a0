package ru.galranix.specialist.ui.register

/**
 * Toggles one subtype by its code and does not use the incoming checked value.
 */
private class SubtypeToggle(val vm: RegisterViewModel, val code: String) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) = vm.toggleSubtype(code)
}
