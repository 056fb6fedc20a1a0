package ru.galranix.specialist.ui.components

import android.content.res.Configuration
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDefaults
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.DatePickerState
import androidx.compose.material3.DisplayMode
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SelectableDates
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Locale
import ru.galranix.specialist.util.InputMasks

/** Форматтер отображения ДД.ММ.ГГГГ. */
internal val RU_DATE = DateTimeFormatter.ofPattern("dd.MM.yyyy")
/**
 * RU_LONG and the picker both use this locale for genitive month names, e.g. "5 мая 2024".
 */
private val RU = Locale("ru", "RU")
internal val RU_LONG = DateTimeFormatter.ofPattern("d MMMM yyyy", RU)
/** Форма ММ.ГГГГ (без проверки номера месяца). */
private val MONTH_YEAR_SHAPE = Regex("""^\d{2}\.\d{4}$""")

/**
 * Поле ввода даты/месяца с маской (см. InputMasks):
 *  • [DateFieldMode.FULL]  — ДД.ММ.ГГГГ, с календарём (CalendarMonth);
 *  • [DateFieldMode.MONTH_YEAR] — ММ.ГГГГ, только ручной ввод.
 *
 * value/onValueChange — текст в виде ДД.ММ.ГГГГ / ММ.ГГГГ.
 * notAfterToday — запрет будущих дат.
 */
@Composable
fun DateField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    modifier: Modifier = Modifier.fillMaxWidth(),
    mode: DateFieldMode = DateFieldMode.FULL,
    enabled: Boolean = true,
    notAfterToday: Boolean = false,
    labelStyle: TextStyle? = null,
    placeholder: String? = null,
    /** if null — сообщение об ошибке вычисляется через dateError. */
    error: String? = null,
) {
    // The mask follows mode, so FULL accepts ДД.ММ.ГГГГ and MONTH_YEAR accepts ММ.ГГГГ.
    val mask = when (mode) {
        DateFieldMode.FULL -> InputMasks::dateField
        DateFieldMode.MONTH_YEAR -> InputMasks::monthYearField
    }
    var picking by remember { mutableStateOf(false) }
    val placeholderText = placeholder ?: when (mode) {
        DateFieldMode.FULL -> "дд.мм.гггг"
        DateFieldMode.MONTH_YEAR -> "мм.гггг"
    }
    // An explicit error wins; otherwise the message is recomputed from value on every
    // recomposition.
    MaskedTextField(
        value = value,
        onValueChange = onValueChange,
        label = label,
        mask = mask,
        placeholder = placeholderText,
        enabled = enabled,
        labelStyle = labelStyle,
        error = error ?: dateError(value, mode, notAfterToday),
        modifier = modifier,
        trailingIcon = if (mode == DateFieldMode.FULL && enabled) {
            { IconButton({ picking = true }, content = DateFieldSlots.calendarButton) }
        } else {
            // MONTH_YEAR has no calendar, and a disabled field hides the icon so the dialog cannot
            // be opened.
            null
        },
    )
    // The dialog exists only while picking is true; both confirm and dismiss reset it, and
    // onValueChange runs before the reset.
    if (picking) {
        DatePickerPopup(
            value = value,
            notAfterToday = notAfterToday,
            onDismiss = { picking = false },
            onPicked = { ru ->
                onValueChange(ru)
                picking = false
            },
        )
    }
}

/**
 * Диалог выбора даты поверх маскированного поля. Начальная дата берётся из
 * текущего значения поля, если она разбирается и попадает в диапазон лет.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun DatePickerPopup(
    value: String,
    notAfterToday: Boolean,
    onDismiss: () -> Unit,
    onPicked: (String) -> Unit,
) {
    // «Сегодня» фиксируется на время показа диалога.
    val today = remember { LocalDate.now() }
    // The state is remembered once per showing, so edits to value while the dialog is open do not
    // move the selection.
    val state = remember {
        // Диапазон видимых лет — [1900..N].
        val yearRange = 1900..(if (notAfterToday) today.year else 2100)
        // An unparseable or out-of-range field value leaves the picker with no selection rather
        // than failing; a year outside yearRange would otherwise be rejected by DatePickerState.
        val current = InputMasks.ruDateToIso(value, notAfterToday)
            ?.let { runCatching { LocalDate.parse(it) }.getOrNull() }
            ?.takeIf { it.year in yearRange }
        DatePickerState(
            locale = RU,
            initialSelectedDateMillis = current?.toUtcMillis(),
            // Без выбранной даты календарь открывается на текущем месяце.
            initialDisplayedMonthMillis = (current ?: today).toUtcMillis(),
            yearRange = yearRange,
            initialDisplayMode = DisplayMode.Picker,
            selectableDates = if (notAfterToday) {
                object : SelectableDates {
                    /**
                     * DatePicker passes UTC-midnight millis, so the day is read back in UTC; a
                     * local zone west of UTC would shift it to the previous day and let tomorrow
                     * slip through.
                     */
                    override fun isSelectableDate(utcTimeMillis: Long) =
                        !utcTimeMillis.toUtcDate().isAfter(today)
                }
            } else {
                // Without notAfterToday every day inside yearRange can be picked.
                DatePickerDefaults.AllDates
            },
        )
    }
    DatePickerDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(
                enabled = state.selectedDateMillis != null,
                onClick = {
                    state.selectedDateMillis?.let { onPicked(it.toUtcDate().format(RU_DATE)) }
                },
                content = DateFieldSlots.doneButton,
            )
        },
        dismissButton = { TextButton(onDismiss, content = DateFieldSlots.cancelButton) },
    ) {
        // Русская локаль для названий месяцев и дней недели в пикере.
        val configuration = LocalConfiguration.current
        // The copy is rebuilt only when the outer configuration changes, and the original is left
        // untouched for the rest of the screen.
        val ruConfiguration = remember(configuration) {
            Configuration(configuration).apply { setLocale(RU) }
        }
        // The override is scoped to the picker, so month and weekday names are Russian whatever
        // the device locale is.
        CompositionLocalProvider(LocalConfiguration provides ruConfiguration) {
            DatePicker(
                state = state,
                title = DateFieldSlots.dialogTitle,
                showModeToggle = false,
                headline = {
                    Text(
                        text = state.selectedDateMillis
                            ?.let { it.toUtcDate().format(RU_LONG) }
                            ?: "Дата не выбрана",
                        modifier = Modifier.padding(start = 24.dp, end = 12.dp, bottom = 12.dp),
                        maxLines = 1,
                        style = MaterialTheme.typography.headlineSmall,
                    )
                },
            )
        }
    }
}

/**
 * Сообщение об ошибке для date- и month-полей. null — всё ок, поле пустое
 * или ввод ещё не завершён.
 * Несуществующий день → «Нет такой даты»; будущая дата при notAfterToday →
 * «Дата позже сегодняшней».
 */
fun dateError(
    text: String,
    mode: DateFieldMode,
    notAfterToday: Boolean = false,
): String? {
    val trimmed = text.trim()
    if (trimmed.isEmpty()) return null
    // Only a full 10-character entry counts as a date; with notAfterToday a future date also makes
    // this false.
    val isDate = trimmed.length == 10 && InputMasks.ruDateToIso(trimmed, notAfterToday) != null
    // MONTH_YEAR_SHAPE checks only the shape, so "13.2024" matches it but fails here and gets «Нет
    // такого месяца».
    val isMonthYear = mode == DateFieldMode.MONTH_YEAR && InputMasks.isMonthYear(trimmed)
    return when (mode) {
        DateFieldMode.FULL -> {
            when {
                // An incomplete mask, e.g. "12.05.20", stays silent until all ten characters are
                // typed.
                trimmed.length < 10 -> null // ещё вводится по маске
                isDate -> null
                // The date parses without the future check but not with it, so the only reason it
                // failed is being after today.
                notAfterToday && InputMasks.ruDateToIso(trimmed, false) != null ->
                    "Дата позже сегодняшней"
                else -> "Нет такой даты"
            }
        }
        // ММ.ГГГГ набран, но месяц невалиден (13...).
        DateFieldMode.MONTH_YEAR -> if (MONTH_YEAR_SHAPE.matches(trimmed) && !isMonthYear) {
            "Нет такого месяца"
        } else {
            // An empty or partly typed month, e.g. "05.20", shows no error.
            null
        }
    }
}

/** UTC-полночь — единое «время» DatePicker для дат без часового пояса. */
private fun LocalDate.toUtcMillis(): Long =
    atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()

/** UTC calendar day of a DatePicker millis value. */
internal fun Long.toUtcDate(): LocalDate =
    Instant.ofEpochMilli(this).atZone(ZoneOffset.UTC).toLocalDate()
