/*
 * Shows the personal-data step of onboarding. It has fixed instructions, a red list of missing
 * items while the documents step is unfinished, and a button whose label depends on docsStepDone.
 */
package ru.galranix.specialist.ui.onboarding

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import ru.galranix.specialist.ui.components.TvOutlineButton
import ru.galranix.specialist.ui.theme.tvRed

@Composable
internal fun OnboardingDataStep(
    docsStepDone: Boolean,
    onDocuments: () -> Unit,
    dataMissing: State<List<String>>,
) {
    StepText(
        "Личные данные — дата рождения, паспорт, адрес регистрации, ИНН и СНИЛС; " +
            "сканы паспорта, фотография и выписка из трудовой книжки. Профильное и " +
            "дополнительное образование — по желанию. Файл можно загрузить или " +
            "сфотографировать документ телефоном."
    )
    // While the documents step isn't done, list what is still missing.
    if (!docsStepDone && dataMissing.value.isNotEmpty()) {
        // Reading dataMissing.value here ties this composable to that State, so the text
        // recomposes when the list changes; two items "A" and "B" render as "Не хватает: A; B.".
        Text(
            "Не хватает: ${dataMissing.value.joinToString("; ")}.",
            color = tvRed,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
    TvOutlineButton(
        if (docsStepDone) "Открыть документы" else "Заполнить данные и загрузить документы",
        onDocuments,
    )
}
