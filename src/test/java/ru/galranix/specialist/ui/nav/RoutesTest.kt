/*
 * Checks the Routes builders that produce navigation route strings: query values are
 * percent-encoded, a blank referral drops the query, and capture appends only the optional parts
 * it is given.
 */
package ru.galranix.specialist.ui.nav

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RoutesTest {

    @Test
    fun queryValuesAreEncodedSoTheyCannotSplitTheRoute() {
        // '?', '=', '&' and the space are percent-encoded, so the url value cannot add parameters
        // of its own to the route.
        assertEquals("web?url=a%3Fb%3D1%26c&title=T%201", Routes.web("a?b=1&c", "T 1"))
        assertEquals("forgot?email=a%2Bb%40x.ru", Routes.forgot("a+b@x.ru"))
        // With no email, the parameter stays in the route with an empty value.
        assertEquals("forgot?email=", Routes.forgot())
    }

    @Test
    fun blankReferralGivesTheBareRegisterRoute() {
        assertEquals("register", Routes.register(null))
        // Whitespace alone counts as blank, the same as null.
        assertEquals("register", Routes.register("  "))
        assertEquals("register?ref=12", Routes.register("12"))
    }

    @Test
    fun captureAddsOnlyTheGivenParts() {
        assertEquals("capture/7", Routes.capture("7"))
        assertEquals("capture/7?wagon=W%201", Routes.capture("7", wagon = "W 1"))
        // An empty part is still written, unlike an omitted one; here part comes before wagon.
        assertEquals("capture/7?part=&wagon=5", Routes.capture("7", part = "", wagon = "5"))
    }
}
