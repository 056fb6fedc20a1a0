package ru.galranix.specialist.ui.nav

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Static pieces of the dialog shown in AppNav once access to work is opened. Named apart from the
// class the Compose compiler generates for AppNav.kt.
object AccessOpenedDialogTexts {

  // Label of the dialog's confirm button.
  internal val confirmLabel: @Composable RowScope.() -> Unit = {
      Text("\u041f\u043e\u043d\u044f\u0442\u043d\u043e")
  }

  // Dialog title.
  internal val title: @Composable () -> Unit = {
      Text("\u0414\u043e\u043f\u0443\u0441\u043a \u043a \u0440\u0430\u0431\u043e\u0442\u0435 \u043e\u0442\u043a\u0440\u044b\u0442")
  }

  // Dialog body text.
  internal val text: @Composable () -> Unit = {
      Text("\u041a\u043e\u043c\u043f\u0435\u0442\u0435\u043d\u0446\u0438\u0438 \u043f\u043e\u0434\u0442\u0432\u0435\u0440\u0436\u0434\u0435\u043d\u044b. \u0423\u0447\u0435\u0431\u043d\u044b\u0439 \u0440\u0435\u0436\u0438\u043c \u0437\u0430\u0432\u0435\u0440\u0448\u0451\u043d \u2014 \u0437\u0430\u044f\u0432\u043a\u0438 \u0432 \u0441\u043f\u0438\u0441\u043a\u0435 \u0442\u0435\u043f\u0435\u0440\u044c \u0431\u043e\u0435\u0432\u044b\u0435.")
  }
}
