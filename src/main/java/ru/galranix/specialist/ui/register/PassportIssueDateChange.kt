/*
 * Forwards issue-date text to vm.edit under the key "passportIssueDate", wrapped in
 * PassportIssueDateEdit.
 */
package ru.galranix.specialist.ui.register

class PassportIssueDateChange(private val vm: RegisterViewModel) : (String) -> Unit {
    override fun invoke(v: String) { vm.edit("passportIssueDate", PassportIssueDateEdit(v)) }
}
