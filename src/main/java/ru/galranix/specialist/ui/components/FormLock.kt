/*
 * Reads the form-lock flag from a Hilt view model for composables. Also supplies the amber
 * messages shown when a form is read-only or is being edited offline.
 */
package ru.galranix.specialist.ui.components

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ru.galranix.specialist.ui.theme.tvAmber

/**
 * Получает [FormLockViewModel] и возвращает текущее значение [FormLockViewModel.locked] —
 * заблокирован ли бланк для изменений.
 */
@Composable
fun rememberFormLocked(): Boolean {
    val vm: FormLockViewModel = hiltViewModel()
    // Collection follows the lifecycle, so callers recompose each time locked emits a new Boolean.
    return vm.locked.collectAsStateWithLifecycle().value
}

@Composable
fun FormLockedNotice() {
    // Both notices pass only a title and a body to AmberNotice and differ in nothing else.
    AmberNotice(
        title = "Бланк только для просмотра",
        body = "Акт подписан заказчиком — изменения в документ больше не вносятся.",
    )
}

@Composable
fun OfflineFormNotice() {
    AmberNotice(
        title = "Нет связи — бланк с телефона",
        body = "Заполняйте как обычно: правки сохранятся на телефоне и уйдут на сервер сами, когда появится связь.",
    )
}

@Composable
fun SavedOnPhoneNote() {
    // Plain amber text with no card, unlike the two notices above.
    Text(
        text = "Сохранено на телефоне — отправим на сервер, когда появится связь",
        color = tvAmber,
        style = MaterialTheme.typography.bodyMedium,
    )
}
