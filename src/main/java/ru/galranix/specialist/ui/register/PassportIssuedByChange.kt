/*
 * Forwards issuing-authority text to vm.edit under the key "passportIssuedBy", wrapped in
 * PassportIssuedByEdit.
 */
package ru.galranix.specialist.ui.register

class PassportIssuedByChange(private val vm: RegisterViewModel) : (String) -> Unit {
    override fun invoke(v: String) { vm.edit("passportIssuedBy", PassportIssuedByEdit(v)) }
}
