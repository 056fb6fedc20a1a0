/*
 * Checks the questionnaire form and, if the checks pass, builds a Gson JSON body from the field
 * states and hands it to onSave. Edit mode ends only through the completion lambda given to
 * onSave. A save that never calls that lambda therefore keeps the form open.
 */
package ru.galranix.specialist.ui.profile

import com.google.gson.JsonNull
import com.google.gson.JsonObject

private class ProfileScreenSaveHandler(
    private val onSave: (JsonObject, () -> Unit) -> Unit,
    private val lastName: androidx.compose.runtime.MutableState<String>,
    private val firstName: androidx.compose.runtime.MutableState<String>,
    private val noMiddleName: androidx.compose.runtime.MutableState<Boolean>,
    private val middleName: androidx.compose.runtime.MutableState<String>,
    private val localError: androidx.compose.runtime.MutableState<String?>,
    private val education: androidx.compose.runtime.MutableState<String>,
    private val workExperience: androidx.compose.runtime.MutableState<String>,
    private val actualAddress: androidx.compose.runtime.MutableState<String>,
    private val rzdDeclaration: androidx.compose.runtime.MutableState<Boolean>,
    private val editing: androidx.compose.runtime.MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Checks run in order and only the first failure is shown. For example, with both last and
        // first name blank, only the last-name message appears. Text made only of whitespace
        // counts as blank.
        localError.value = when {
            lastName.value.isBlank() -> "Введите фамилию"
            firstName.value.isBlank() -> "Введите имя"
            !noMiddleName.value && middleName.value.isBlank() -> "Введите отчество или отметьте «Нет отчества»"
            else -> null
        }
        // After a failed check nothing is sent and editing stays on.
        if (localError.value != null) return
        val body = JsonObject()
        body.addProperty("lastName", lastName.value.trim())
        body.addProperty("firstName", firstName.value.trim())
        // When the no-middle-name flag is set, any typed middle name is ignored and null is sent.
        if (noMiddleName.value) {
            body.add("middleName", JsonNull.INSTANCE)
        } else {
            addText(body, "middleName", middleName.value)
        }
        body.addProperty("noMiddleName", noMiddleName.value)
        addText(body, "education", education.value)
        addText(body, "workExperience", workExperience.value)
        addText(body, "actualAddress", actualAddress.value)
        body.addProperty("rzdDeclaration", rzdDeclaration.value)
        // Editing switches off only when onSave calls this lambda.
        onSave(body) { editing.value = false }
    }

    // Blank values are sent as JSON null, others trimmed.
    private fun addText(body: JsonObject, key: String, value: String) {
        // For example, "  Moscow " becomes "Moscow", while "   " and "" both become null.
        if (value.isBlank()) body.add(key, JsonNull.INSTANCE) else body.addProperty(key, value.trim())
    }
}
