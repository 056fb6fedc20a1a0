/*
 * Holds the finance screen's fixed lazy-list items as lambdas created once with the object; none
 * reads state, so each renders the same content.
 */
package ru.galranix.specialist.ui.finance

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import ru.galranix.specialist.ui.components.AmberNotice
import ru.galranix.specialist.ui.components.Eyebrow
import ru.galranix.specialist.ui.components.ScreenHeader
import ru.galranix.specialist.ui.theme.tvDim

/** Static item contents of the finance screen list. */
object FinanceScreenComposableSingletons {
  /**
   * Screen title with a subtitle about accruals for inspections and payout terms.
   */
  internal val header: @Composable LazyItemScope.() -> Unit = {
    ScreenHeader(
        title = "Финансы",
        subtitle = "Начисления за осмотры. Выплата — по договору с АО «Образец»",
    )
  }
  /**
   * Section label above the per-request earnings list.
   */
  internal val earningsTitle: @Composable LazyItemScope.() -> Unit = { Eyebrow("Начисления по заявкам") }
  /**
   * Empty state for earnings, dimmed bodyMedium text with 4 dp side padding, matching
   * incomesEmpty.
   */
  internal val earningsEmpty: @Composable LazyItemScope.() -> Unit = {
    Text(
        "Начислений пока нет — они появятся, когда вы возьмёте первую заявку",
        Modifier.padding(horizontal = 4.dp),
        color = tvDim,
        style = MaterialTheme.typography.bodyMedium,
    )
  }
  /**
   * Passes null first, then explains that incomes marked training are nominal and cannot be
   * withdrawn.
   */
  internal val trainingNotice: @Composable LazyItemScope.() -> Unit = {
    AmberNotice(
        null,
        "Поступления с пометкой «учебная» — условные: оплата учебных заявок, вывести их нельзя.",
    )
  }
  /**
   * Empty state for incomes, which appear after the first request closes.
   */
  internal val incomesEmpty: @Composable LazyItemScope.() -> Unit = {
    Text(
        "Поступления появятся после закрытия первой заявки",
        Modifier.padding(horizontal = 4.dp),
        color = tvDim,
        style = MaterialTheme.typography.bodyMedium,
    )
  }
}
