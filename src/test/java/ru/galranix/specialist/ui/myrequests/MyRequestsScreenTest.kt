/*
 * Claims a pool request directly on StubServer after signing in. It then checks that the "mine"
 * screen, after a manual refresh, lists it beside the seeded held request and leaves out the
 * unclaimed ones.
 */
package ru.galranix.specialist.ui.myrequests

import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.annotation.Config
import ru.galranix.specialist.testing.AppTest
import ru.galranix.specialist.ui.request.StandIn

/** "mine" lists the requests the specialist holds on the stand-in, not the open pool. */
@Config(qualifiers = "h1400dp")
class MyRequestsScreenTest : AppTest() {

    @Test
    fun mineListsTheClaimedRequests() {
        signIn()
        // The claim goes through the server's API, not the UI, so only the list screen is under
        // test.
        StandIn.post("requests/r-1002/claim")
        click("Мои заказы")
        waitFor("Заявка ТВ-0990")
        // home's own refreshes, started before the claim, may land after the screen's first one
        click("Обновить")
        waitFor("Заявка ТВ-1002")
        assertFalse(shows("Заявка ТВ-1001") || shows("Заявка ТВ-1003"))
    }
}
