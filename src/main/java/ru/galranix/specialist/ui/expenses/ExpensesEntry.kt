/*
 * Draws a tappable summary card for an optional expense list: an icon tile, a text column and a
 * forward arrow in one row that calls onClick. When the list is null or holds no expenses, the
 * column shows a prompt. Otherwise it shows a totals line from expenseTotalsText and, if any
 * expense is rejected, a red rejection line. The rejected count is computed once before layout but
 * is read only in the non-empty branch.
 */
package ru.galranix.specialist.ui.expenses

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material.icons.filled.DirectionsBus
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import ru.galranix.specialist.domain.ExpenseList
import ru.galranix.specialist.domain.ExpenseStatus
import ru.galranix.specialist.ui.theme.tvAmber
import ru.galranix.specialist.ui.theme.tvBorder
import ru.galranix.specialist.ui.theme.tvDim
import ru.galranix.specialist.ui.theme.tvGreen
import ru.galranix.specialist.ui.theme.tvPanel
import ru.galranix.specialist.ui.theme.tvPrimary
import ru.galranix.specialist.ui.theme.tvPrimaryDark
import ru.galranix.specialist.ui.theme.tvRed
import ru.galranix.specialist.ui.theme.tvText
import ru.galranix.specialist.ui.theme.tvTextStrong
import ru.galranix.specialist.util.expenseTotalsText

@Composable
fun ExpensesEntryCard(list: ExpenseList?, onClick: () -> Unit) {
  val shape = RoundedCornerShape(16.dp)
  // Counts REJECTED expenses, and the elvis turns a null list into 0. For example, three expenses
  // with one rejected give 1.
  val rejected = list?.expenses?.count { it.status == ExpenseStatus.REJECTED } ?: 0
  // The modifier order matters. Clip comes before background, border and clickable so all three
  // follow the 16dp rounded shape. Padding comes last, so the padded area is also tappable.
  Row(
    modifier =
      Modifier.fillMaxWidth()
        .clip(shape)
        .background(tvPanel)
        .border(1.dp, tvBorder, shape)
        .clickable(onClick = onClick)
        .padding(16.dp),
    horizontalArrangement = Arrangement.spacedBy(14.dp),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    Box(
      modifier =
        Modifier.size(44.dp).clip(RoundedCornerShape(12.dp)).background(tvPrimary.copy(alpha = 0.12f)),
      contentAlignment = Alignment.Center,
    ) {
      // A null contentDescription marks the icon as decorative, so accessibility services skip it.
      // The arrow below works the same way.
      Icon(
        Icons.Filled.DirectionsBus,
        contentDescription = null,
        tint = tvPrimaryDark,
      )
    }
    // weight(1f) gives the column the width left after the 44dp tile, the arrow and the 14dp gaps,
    // which pushes the arrow to the far edge.
    Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
      Text(text = "Транспортные расходы", color = tvText, style = MaterialTheme.typography.titleMedium)
      if (list == null || list.expenses.isEmpty()) {
        Text(
          text = "Такси, автобус, электричка — с чеком",
          color = tvTextStrong,
          style = MaterialTheme.typography.bodyMedium,
        )
      } else {
        // If expenseTotalsText returns null, no totals line is drawn. Otherwise the text is amber
        // while pending is above zero and green when it is not.
        expenseTotalsText(list.confirmed, list.pending)?.let {
          Text(
            text = it,
            color = if (list.pending > 0) tvAmber else tvGreen,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.bodyMedium,
          )
        }
        if (rejected > 0) {
          // Exactly one rejection uses the singular wording. A count of 2 or more uses the plural
          // form with the number appended.
          Text(
            text =
              if (rejected == 1) "Заказчик отклонил расход"
              else "Заказчик отклонил расходы: $rejected",
            color = tvRed,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.bodyMedium,
          )
        }
      }
    }
    Icon(
      Icons.AutoMirrored.Filled.ArrowForward,
      contentDescription = null,
      modifier = Modifier.size(22.dp),
      tint = tvDim,
    )
  }
}
