/*
 * Forwards education text to vm.edit under the key "education", wrapped in EducationEdit.
 */
package ru.galranix.specialist.ui.register

class EducationChange(private val vm: RegisterViewModel) : (String) -> Unit {
    override fun invoke(v: String) { vm.edit("education", EducationEdit(v)) }
}
