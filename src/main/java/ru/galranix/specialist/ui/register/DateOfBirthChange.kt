/*
 * Forwards date-of-birth text to vm.edit under the key "dateOfBirth", wrapped in DateOfBirthEdit.
 */
package ru.galranix.specialist.ui.register

class DateOfBirthChange(private val vm: RegisterViewModel) : (String) -> Unit {
    override fun invoke(v: String) { vm.edit("dateOfBirth", DateOfBirthEdit(v)) }
}
