/*
 * Checks the work-location screen opened from the header menu. In the first test a station is
 * searched, picked and added, and the radius is set through the slider's semantics action. Both
 * must still show after leaving the screen and opening it again. The second test grants location
 * permission and asks for the device position, which Robolectric's host cannot supply, so the
 * failure message must appear.
 */
package ru.galranix.specialist.ui.location

import android.Manifest
import android.app.Application
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import ru.galranix.specialist.testing.AppTest
import ru.galranix.specialist.ui.home.advance
import ru.galranix.specialist.ui.home.back
import ru.galranix.specialist.ui.home.openMenu
import ru.galranix.specialist.ui.home.scrollTo
import ru.galranix.specialist.ui.home.showsExactly
import ru.galranix.specialist.ui.home.tap

/** Work stations and radius are saved to the stand-in; the device position is asked of LocationProvider. */
class LocationTest : AppTest() {

    private fun openLocation() {
        openMenu("Точки")
        // The seeded station's name marks that the saved points have loaded.
        waitFor("Лосиноостровская")
    }

    @Test
    fun aStationIsAddedAndTheRadiusSaved() {
        signIn()
        openLocation()
        assertTrue(shows("Можно выезжать на 150 км от станции"))
        ui.onNode(hasSetTextAction() and hasText("Поиск станции", substring = true)).performTextInput("Рыбн")
        // Moves the main looper 300 ms forward so any search work posted with a delay runs before
        // the results are awaited.
        advance(300)
        // The stand-in also finds the park "Рыбное (парк Б)", a variant row the picker leaves out.
        waitFor("код ЕСР 230103")
        assertFalse(shows("парк Б"))
        tap("код ЕСР 230103")
        // showsExactly searches the unmerged tree for a whole-text match, so the station's name
        // must stand as its own text in the list of chosen stations.
        until { showsExactly("Рыбное") }

        scrollTo("Можно выезжать")
        // onNode needs the slider to be the single node with a progress range; SetProgress with
        // 1500 sets the radius outright, with no dragging.
        ui.onNode(SemanticsMatcher.keyIsDefined(SemanticsProperties.ProgressBarRangeInfo))
            .performSemanticsAction(SemanticsActions.SetProgress) { it(1500f) }
        waitFor("Можно выезжать на 1500 км от станции")

        // After going home and opening the screen again, the checks below see what the screen
        // loads when it opens, not what it still held.
        back()
        waitFor("Пул заявок")
        openLocation()
        assertTrue(showsExactly("Рыбное"))
        scrollTo("Можно выезжать")
        assertTrue(shows("Можно выезжать на 1500 км от станции"))
    }

    /** The provider AppModule chooses (Play Services' fused location) has no position in the host: the null path. */
    @Test
    fun withNoPositionFromTheDeviceTheUserIsTold() {
        // Granting the permission first means no permission request stands between the tap and the
        // position request.
        shadowOf(ApplicationProvider.getApplicationContext<Application>())
            .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        signIn()
        openLocation()
        tap("Обновить моё положение")
        waitFor("Не удалось определить координаты")
    }
}
