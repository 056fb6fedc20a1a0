/*
 * Reads the passport form from shared MutableState fields, checks both dates and, if they pass,
 * sends one PassportPatchDto to onSave. Both dates are converted before any check, and the issue
 * date is checked first, so at most one error shows at a time. Editing ends only when onSave calls
 * the PassportEditingOff it receives.
 */
package ru.galranix.specialist.ui.profile

import androidx.compose.runtime.MutableState

import ru.galranix.specialist.data.remote.dto.PassportPatchDto
import ru.galranix.specialist.util.InputMasks

/** Сборка PassportPatchDto: пустые поля → null, даты дд.мм.гггг → ISO. */
internal class PassportSaveAction(
    private val onSave: (PassportPatchDto, onSuccess: () -> Unit) -> Unit,
    private val issueDateDelegate: MutableState<String>,
    private val birthDateDelegate: MutableState<String>,
    private val localErrorDelegate: MutableState<String?>,
    private val seriesDelegate: MutableState<String>,
    private val numberDelegate: MutableState<String>,
    private val issuedByDelegate: MutableState<String>,
    private val deptCodeDelegate: MutableState<String>,
    private val addressDelegate: MutableState<String>,
    private val innDelegate: MutableState<String>,
    private val editingDelegate: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // A blank date becomes null without conversion, and a null from ruDateToIso is treated
        // below as an invalid date.
        val issueIso = issueDateDelegate.value.takeIf { it.isNotBlank() }?.let { InputMasks.ruDateToIso(it) }
        val birthIso = birthDateDelegate.value.takeIf { it.isNotBlank() }?.let { InputMasks.ruDateToIso(it) }
        // Only a non-blank date that failed conversion stops the save; onSave is not called and
        // editing stays on.
        if (issueDateDelegate.value.isNotBlank() && issueIso == null) {
            setPassportLocalError(localErrorDelegate, "Дата выдачи — в формате дд.мм.гггг, не позже сегодняшней")
            return
        }
        if (birthDateDelegate.value.isNotBlank() && birthIso == null) {
            setPassportLocalError(localErrorDelegate, "Дата рождения — в формате дд.мм.гггг, не позже сегодняшней")
            return
        }
        // Clears an earlier date error before sending, so a retry that passes no longer shows it.
        setPassportLocalError(localErrorDelegate, null)
        // Text fields are trimmed and blank ones are sent as null, so a series of "  " becomes
        // null.
        onSave(
            PassportPatchDto(
                passportSeries = seriesDelegate.value.trim().ifBlank { null },
                passportNumber = numberDelegate.value.trim().ifBlank { null },
                passportIssuedBy = issuedByDelegate.value.trim().ifBlank { null },
                passportIssueDate = issueIso,
                passportDeptCode = deptCodeDelegate.value.trim().ifBlank { null },
                dateOfBirth = birthIso,
                registrationAddress = addressDelegate.value.trim().ifBlank { null },
                inn = innDelegate.value.trim().ifBlank { null },
            ),
            PassportEditingOff(editingDelegate),
        )
    }
}
