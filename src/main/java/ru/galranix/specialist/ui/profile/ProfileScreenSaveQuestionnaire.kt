/*
 * Passes the built questionnaire JSON and its completion callback on to
 * viewModel.saveQuestionnaire, with no changes.
 */
package ru.galranix.specialist.ui.profile

import com.google.gson.JsonObject

private class ProfileScreenSaveQuestionnaire(
    private val viewModel: ProfileViewModel
) : (JsonObject, () -> Unit) -> Unit {
    override fun invoke(questionnaire: JsonObject, onDone: () -> Unit) =
        viewModel.saveQuestionnaire(questionnaire, onDone)
}
