/*
 * Forwards work-experience text to vm.edit under the key "workExperience", wrapped in
 * WorkExperienceEdit.
 */
package ru.galranix.specialist.ui.register

class WorkExperienceChange(private val vm: RegisterViewModel) : (String) -> Unit {
    override fun invoke(v: String) { vm.edit("workExperience", WorkExperienceEdit(v)) }
}
