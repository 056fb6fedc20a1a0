/*
 * Configures popUpTo so the named destination itself stays on the back stack.
 */
package ru.galranix.specialist.ui.nav

import androidx.navigation.PopUpToBuilder

object BarPopUpToOptions : Function1<PopUpToBuilder, Unit> {
    override fun invoke(it: PopUpToBuilder) {
        it.inclusive = false
    }
}
