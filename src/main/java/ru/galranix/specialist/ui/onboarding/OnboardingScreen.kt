/*
 * Renders the admission-path screen. It collects four state flows from the view model and derives
 * step flags from the institute's test list and status strings. It then draws four numbered steps
 * whose text and buttons depend on those flags, and the buttons call the navigation callbacks.
 * Polling runs only while the screen is resumed. Step draws each step's marker and connector,
 * StepText styles body lines, and ruDate reorders an ISO-style date string.
 */
package ru.galranix.specialist.ui.onboarding

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ru.galranix.specialist.ui.components.Eyebrow
import ru.galranix.specialist.ui.components.SectionCard
import ru.galranix.specialist.ui.components.TvOutlineButton
import ru.galranix.specialist.ui.components.TvPrimaryButton
import ru.galranix.specialist.ui.theme.tvBackground
import ru.galranix.specialist.ui.theme.tvBorder
import ru.galranix.specialist.ui.theme.tvGreen
import ru.galranix.specialist.ui.theme.tvText
import ru.galranix.specialist.ui.theme.tvTextStrong

/**
 * Экран «Путь к допуску»: шаги от регистрации до допуска к работе.
 */
@Composable
fun OnboardingScreen(
    onBack: () -> Unit,
    onDocuments: () -> Unit,
    onSupport: () -> Unit,
    onPool: () -> Unit,
    onOpenWeb: (path: String, title: String) -> Unit,
    vm: OnboardingViewModel = hiltViewModel(),
) {
    // Each value is read through collectAsStateWithLifecycle, so collection pauses when the
    // lifecycle drops below STARTED and the screen recomposes as the view model emits.
    val access by vm.access.collectAsStateWithLifecycle()
    val docsDone by vm.docsDone.collectAsStateWithLifecycle()
    val dataMissing by vm.dataMissing.collectAsStateWithLifecycle()
    val who by vm.who.collectAsStateWithLifecycle()

    // Опрос, пока экран на переднем плане.
    LifecycleResumeEffect(Unit) {
        // The Unit key keeps recomposition from restarting the effect, so each resume starts
        // polling once and the matching pause or dispose stops it.
        vm.startPolling()
        onPauseOrDispose { vm.stopPolling() }
    }

    val institute = access.institute
    // A null institute gives an empty list, so activeTest, passedTest and lastTest are all null.
    val tests = institute?.tests.orEmpty()
    val certIssued = institute?.certificateStatus == "issued"
    // Only an assigned test with a non-blank url counts as active, which is what makes
    // activeTest.url!! in the step 3 button non-null.
    val activeTest = tests.firstOrNull { it.status == "assigned" && !it.url.isNullOrBlank() }
    val passedTest = tests.firstOrNull { it.status == "passed" }
    // This is the first test in list order whose status is anything but assigned, so it can be a
    // passed test; with a passed test first, lastTest and passedTest are the same item.
    val lastTest = tests.firstOrNull { it.status != "assigned" }

    val checkDone = certIssued || passedTest != null
    // Later progress implies step 2 is complete: with docsDone false but an assigned test that has
    // a url, step 2 is still shown as done.
    val docsDone2 = docsDone || checkDone || activeTest != null
    val admitted = access.verificationStatus == "verified"
    // A true value needs institute non-null and a non-blank practiceUrl, which guards every
    // institute!!.practiceUrl!! below; it also needs check not yet done and at least one test on
    // record.
    val showPractice =
        !institute?.practiceUrl.isNullOrBlank() && !checkDone && (activeTest != null || lastTest != null)

    Column(
        modifier = Modifier.fillMaxSize().background(tvBackground).statusBarsPadding()
            .verticalScroll(rememberScrollState()).padding(horizontal = 16.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) { OnboardingBackIcon.invoke() }
            Column {
                Eyebrow("Путь к допуску")
                Text("Шаги допуска", style = androidx.compose.material3.MaterialTheme.typography.titleLarge, color = tvText)
            }
        }
        who?.let { Text("Вы вошли как $it", style = androidx.compose.material3.MaterialTheme.typography.bodyMedium, color = tvTextStrong) }
        // Branches are checked from the most advanced stage down, so an admitted user sees the
        // admitted line even if other flags are also set.
        Text(
            when {
                admitted -> "Допуск к работе открыт — доступны боевые заявки."
                certIssued -> "Компетенции подтверждены — открываем доступ к платформе."
                activeTest != null -> "Проверка компетенций назначена — пройдите её по кнопке ниже."
                docsDone2 -> "Документы и личные данные на месте — они на проверке."
                else -> "Следующий шаг — заполните личные данные и приложите документы."
            },
            color = tvText, style = androidx.compose.material3.MaterialTheme.typography.bodyLarge,
        )

        SectionCard {
            Step(1, done = true, title = "Регистрация") { StepText("Аккаунт создан, вход выполнен.") }
            Step(
                2, done = docsDone2, title = "Документы и личные данные",
                body = {
                    when {
                        // When documents are not done, the wording depends on dataMissing: a
                        // non-empty list asks for data, passport and photo, and an empty one asks
                        // only for passport and photo.
                        !docsDone2 -> {
                            val note = when {
                                dataMissing.isNotEmpty() -> "Заполните данные, паспорт и фото."
                                else -> "Приложите паспорт и фото."
                            }
                            Text(note, style = androidx.compose.material3.MaterialTheme.typography.bodySmall, color = tvTextStrong)
                            TvPrimaryButton("Заполнить данные и документы", onClick = onDocuments)
                        }
                        // Reached only when step 2 is done but dataMissing is non-empty, so
                        // accepted documents with missing profile fields still offer a way back to
                        // the documents screen.
                        dataMissing.isNotEmpty() -> {
                            Text(
                                "Документы приняты, но в анкете не указаны ФИО или телефон — заполните.",
                                style = androidx.compose.material3.MaterialTheme.typography.bodySmall, color = tvTextStrong,
                            )
                            TvOutlineButton("Дополнить данные", onClick = onDocuments)
                        }
                        else -> StepText("Документы приняты, данные заполнены.")
                    }
                },
            )
            Step(
                3, done = checkDone, title = "Проверка компетенций",
                body = {
                    when {
                        // An active test wins over certIssued and passedTest, so the Pass button
                        // shows even while the step marker may already be green.
                        activeTest != null -> {
                            StepText("Назначен тест: «${activeTest.title}». Проходится на сайте платформы.")
                            TvPrimaryButton("Пройти") { onOpenWeb(activeTest.url!!, "Тест") }
                        }
                        certIssued -> {
                            StepText("Сертификат о проверке компетенций выписан.")
                            TvOutlineButton("Сертификат", onClick = { onOpenWeb("/certificate", "Сертификат") })
                            // The training-centre button appears here only if showPractice holds,
                            // which certIssued makes false, so this line never shows it; in the
                            // passedTest branch the same applies because checkDone is true.
                            if (showPractice) TvOutlineButton("Учебный центр", onClick = { onOpenWeb(institute!!.practiceUrl!!, "Учебный центр") })
                        }
                        passedTest != null -> {
                            StepText("Выдан сертификат по итогам теста «${passedTest.title}». Откроется на сайте платформы.")
                            TvOutlineButton("Сертификат", onClick = { onOpenWeb("/certificate", "Сертификат") })
                            if (showPractice) TvOutlineButton("Учебный центр", onClick = { onOpenWeb(institute!!.practiceUrl!!, "Учебный центр") })
                        }
                        // Here activeTest is null and check is not done, so showPractice means
                        // lastTest is set and the user is sent to practice before a new test.
                        showPractice -> {
                            Text("Попытки использованы. Пройдите практику, после чего назначим новый тест.",
                                style = androidx.compose.material3.MaterialTheme.typography.bodySmall, color = tvTextStrong)
                            TvPrimaryButton("Пройти практику") { onOpenWeb(institute!!.practiceUrl!!, "Практика") }
                        }
                        // A failed or other non-assigned test with no practice link falls back to
                        // pointing the user at support.
                        lastTest != null -> StepText(
                            "Тест «${lastTest.title}» не сдан. Возможно, попытки ещё не исчерпаны — обратитесь в поддержку.",
                        )
                        else -> StepText("Когда модератор назначит проверку, здесь появится тест.")
                    }
                },
            )
            Step(
                4, done = admitted, title = "Допуск к работе", last = true,
                body = {
                    when {
                        // certIssued without verification is treated as waiting for the moderator;
                        // otherwise the generic text explains that the pool opens after all steps.
                        admitted -> {
                            StepText("Допуск открыт — доступны боевые заявки.")
                            TvOutlineButton("К боевым заявкам", onClick = onPool)
                        }
                        certIssued -> StepText("Ожидаем подтверждения заявки модератором.")
                        else -> StepText("После прохождения всех шагов и проверки модератором откроется пул.")
                    }
                },
            )
        }

        Text(
            "Если данные нужно поправить или проверка долго не назначается — напишите нам.",
            color = tvTextStrong, style = androidx.compose.material3.MaterialTheme.typography.bodyMedium,
        )
        TvOutlineButton("Написать в поддержку", onClick = onSupport)
        Spacer(Modifier.height(24.dp))
    }
}

/**
 * Draws a left column with a 30dp circle, green with a check when done or bordered with the step
 * number otherwise, and a right column with the bold title above the supplied body.
 */
@Composable
private fun Step(n: Int, done: Boolean, title: String, last: Boolean = false, body: @Composable () -> Unit) {
    Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Box(
                Modifier.size(30.dp).clip(CircleShape).background(if (done) tvGreen else tvBorder),
                contentAlignment = Alignment.Center,
            ) {
                if (done) Icon(Icons.Filled.Check, "Выполнено", tint = Color.White, modifier = Modifier.size(18.dp))
                else Text("$n", color = tvTextStrong, fontWeight = FontWeight.Bold)
            }
            // The 2dp by 56dp connector is left out for the last step, and its colour follows this
            // step's own done flag, not the next step's.
            if (!last) Box(Modifier.width(2.dp).height(56.dp).background(if (done) tvGreen else tvBorder))
        }
        // weight(1f) lets the text column take the remaining row width; the 12dp bottom gap is
        // dropped on the last step so the card does not end with extra space.
        Column(Modifier.weight(1f).padding(bottom = if (last) 0.dp else 12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(title, color = tvText, fontWeight = FontWeight.Bold, style = androidx.compose.material3.MaterialTheme.typography.titleSmall)
            body()
        }
    }
}

@Composable
internal fun StepText(text: String) {
    // Uses tvTextStrong and bodyMedium, the same styling as the hand-written notes in
    // OnboardingScreen that call Text directly.
    Text(text, color = tvTextStrong, style = androidx.compose.material3.MaterialTheme.typography.bodyMedium)
}

/**
 * Reorders a date from year-month-day to day.month.year, keeping any time part out.
 */
internal fun ruDate(iso: String): String {
    // Only the first ten characters are used, so an input shaped like "aaaa-bb-cc" followed by a
    // time part becomes "cc.bb.aaaa".
    val s = iso.take(10)
    val p = s.split('-')
    // If that prefix does not split into exactly three dash-separated parts, the original string
    // is returned unchanged; the parts are not checked for being digits.
    return if (p.size == 3) "${p[2]}.${p[1]}.${p[0]}" else iso
}
