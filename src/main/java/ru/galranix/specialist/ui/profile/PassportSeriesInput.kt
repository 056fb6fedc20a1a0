/*
 * Wraps the series state as a (String) -> Unit callback that passes each value to
 * setPassportSeries.
 */
package ru.galranix.specialist.ui.profile

import androidx.compose.runtime.MutableState

internal class PassportSeriesInput(
    private val seriesDelegate: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        setPassportSeries(seriesDelegate, value)
    }
}
