/*
 * A popUpTo callback that marks the pop inclusive, so the named destination is removed too.
 */
package ru.galranix.specialist.ui.nav

import androidx.navigation.PopUpToBuilder

private object PopUpToInclusive : (PopUpToBuilder) -> Unit {

    override fun invoke(builder: PopUpToBuilder) {
        builder.apply {
        inclusive = true
    }}
}
