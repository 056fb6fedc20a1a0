/*
 * Creates a Compose int state set to 0, used as the initial open index.
 */
package ru.galranix.specialist.ui.investigation

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf

internal object OpenIndexInitializer : Function0<MutableIntState> {
    override fun invoke(): MutableIntState {
        return mutableIntStateOf(0);
    }
}
