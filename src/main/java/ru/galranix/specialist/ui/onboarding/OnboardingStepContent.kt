/*
 * Picks one of three step messages by precedence (admitted, then certIssued, then neither) and
 * shows the button to the request pool only once admitted.
 */
package ru.galranix.specialist.ui.onboarding

import androidx.compose.runtime.Composable
import ru.galranix.specialist.ui.components.TvButton

/**
 * Текст шага допуска в зависимости от состояния; при открытом допуске — кнопка перехода к заявкам.
 */
@Composable
fun OnboardingStepContent(
    admitted: Boolean,
    certIssued: Boolean,
    onPool: () -> Unit,
) {
    StepText(
        when {
            // admitted is checked first, so when both flags are true the admitted text wins.
            admitted ->
                "Допуск открыт — заявки в списке теперь боевые."
            certIssued ->
                "Компетенции подтверждены — доступ к платформе открывается."
            else ->
                "Как только компетенции подтверждены и выдано удостоверение, " +
                "доступ к боевым заявкам откроется сам. А пока приложение работает в " +
                "учебном режиме: заявки учебные, заказчик по ним отвечает автоматически, " +
                "оплата условная — можно пройти весь путь осмотра заранее."
        }
    )
    // The onPool callback can only be reached from this button.
    if (admitted) TvButton("К заявкам", onClick = onPool)
}
