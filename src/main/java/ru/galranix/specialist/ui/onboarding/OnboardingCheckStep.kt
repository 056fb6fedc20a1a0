/*
 * Renders the competence-check step of onboarding. It shows one status text chosen from the
 * certificate flag and the test attempts passed in, plus up to two buttons. Each button hands a
 * URL and a screen title to onOpenWeb.
 */
package ru.galranix.specialist.ui.onboarding

import androidx.compose.runtime.Composable
import ru.galranix.specialist.data.remote.dto.InstituteStatusDto
import ru.galranix.specialist.data.remote.dto.InstituteTestDto
import ru.galranix.specialist.ui.components.TvButton
import ru.galranix.specialist.ui.components.TvOutlineButton

/**
 * The when branches are tried in order, so an issued certificate hides a passed attempt, and a
 * passed attempt hides an assigned test.
 */
@Composable
internal fun OnboardingCheckStep(
    certIssued: Boolean,
    passed: InstituteTestDto?,
    assigned: InstituteTestDto?,
    lastFinished: InstituteTestDto?,
    checkDone: Boolean,
    showPractice: Boolean,
    inst: InstituteStatusDto?,
    onOpenWeb: (String, String) -> Unit,
) {
    StepText(
        when {
            // Certificate issued.
            certIssued -> buildString {
                append("Компетенции подтверждены")
                // Number and date are each appended only when present; for example, number 17 with
                // no date gives a text ending in "№ 17.".
                inst?.certificateNumber?.let { append(", удостоверение № $it") }
                inst?.certificateDate?.let { append(" от ${ruDate(it)}") }
                append('.')
            }
            // Attempt passed, certificate not yet issued.
            passed != null ->
                "Проверка пройдена${passed.scorePct?.let { " — $it%" } ?: ""}. Ждём выдачи удостоверения."
            // A test assigned but not yet taken.
            assigned != null ->
                "Проверка назначена${assigned.ticketNo?.let { " — билет № $it" } ?: ""}. " +
                    "Можно сначала потренироваться на пробном тестировании, затем пройти проверку — она проходится один раз."
            // Last attempt failed, next test not yet assigned.
            lastFinished?.status == "failed" ->
                "Проверка не пройдена${lastFinished?.scorePct?.let { " — $it%" } ?: ""}. " +
                    "Повторную проверку назначат отдельно, а пока можно потренироваться."
            else ->
                "Назначается, когда личные данные заполнены, а документы приложены и проверены. " +
                    "Ссылку на проверку пришлём — отдельная регистрация не потребуется."
        },
    )
    // Shown only while checkDone is false and the assigned test carries a non-null url.
    if (!checkDone) assigned?.url?.let { url ->
        TvButton("Пройти проверку", { onOpenWeb(url, "Проверка компетенций") })
    }
    if (showPractice) {
        TvOutlineButton("Пробное тестирование", {
            // Both !! assume the caller sets showPractice only when inst and its practiceUrl are
            // non-null.
            onOpenWeb(inst!!.practiceUrl!!, "Пробное тестирование")
        })
    }
}
