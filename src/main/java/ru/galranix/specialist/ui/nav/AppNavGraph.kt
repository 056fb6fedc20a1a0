/*
 * Builds the navigation graph as a function object. When invoked with a NavGraphBuilder, it
 * registers each route pattern with the composable screen drawn for it. Every screen receives the
 * shared NavHostController so it can move to other routes. Most main and detail screens also get
 * the online and pending State holders, and the main list screens get the AppViewModel as well.
 * Path placeholders such as {id} must be present in a route for it to match, while query
 * placeholders follow the "?" and are filled by name.
 */
package ru.galranix.specialist.ui.nav

import androidx.compose.runtime.State
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.navArgument

/**
 * The class implements (NavGraphBuilder) -> Unit, so an instance can be passed where a
 * NavGraphBuilder.() -> Unit lambda is expected, because Kotlin treats the two function types as
 * interchangeable values.
 */
internal class AppNavGraph(
    private val nav: NavHostController,
    private val online: State<Boolean>,
    private val pending: State<Int>,
    private val appVm: AppViewModel,
) : (NavGraphBuilder) -> Unit {

    /**
     * Each composable call adds one destination, and its content lambda runs when that route's
     * entry is shown.
     */
    override fun invoke(builder: NavGraphBuilder) {
        builder.apply {
                // --- авторизация / онбординг ---
                composable("login") { loginScreen(nav) }
                // The email travels in the query part, so forgot?email=x fills {email} with x; its
                // type and defaults come from emailArgument.
                composable(
                    route = "forgot?email={email}",
                    arguments = listOf(navArgument("email", emailArgument)),
                ) { forgotScreen(nav) }
                composable(
                    route = "reset?token={token}",
                    arguments = listOf(navArgument("token", tokenArgument)),
                ) { resetScreen(nav) }
                composable(
                    route = "register?ref={ref}",
                    arguments = listOf(navArgument("ref", refArgument)),
                ) { registerScreen(nav) }
                composable("onboarding") { onboardingScreen(nav) }

                // Two query arguments share one route, so web?url=u&title=t fills both;
                // titleArgument is reused by the PDF route at the end.
                composable(
                    route = "web?url={url}&title={title}",
                    arguments = listOf(
                        navArgument("url", urlArgument),
                        navArgument("title", titleArgument),
                    ),
                ) { webScreen(nav) }

                // --- главная и сообщения ---
                composable("home") { homeScreen(online, pending, nav, appVm) }
                composable("messages") { messagesScreen(nav) }
                // Here thread is a path segment, so messages/42 matches this route while plain
                // messages matches the list route above.
                composable(
                    "messages/{thread}",
                    arguments = listOf(navArgument("thread", threadArgument)),
                ) { threadScreen(online, pending, nav) }

                // Like home, the screens from pool to documents also get appVm, while the {id}
                // routes below get only the states and nav.
                composable("pool") { poolScreen(online, pending, nav, appVm) }

                composable("mine") { mineScreen(online, pending, nav, appVm) }

                composable("finance") { financeScreen(online, pending, nav, appVm) }

                composable("referrals") { referralsScreen(online, pending, nav, appVm) }

                composable("location") { locationScreen(online, pending, nav, appVm) }

                composable("profile") { profileScreen(online, pending, nav, appVm) }

                composable("documents") { documentsScreen(online, pending, nav, appVm) }

                // idArgument is shared by every {id} route from here to investigation, so changing
                // it affects all of them at once.
                composable(
                    "detail/{id}",
                    arguments = listOf(navArgument("id", idArgument)),
                ) { detailScreen(online, pending, nav) }

                composable(
                    "expenses/{id}",
                    arguments = listOf(navArgument("id", idArgument)),
                ) { expensesScreen(online, pending, nav) }

                composable(
                    "chat/{id}",
                    arguments = listOf(navArgument("id", idArgument)),
                ) { chatScreen(online, pending, nav) }

                // This route mixes a required path id with the query values part and wagon, e.g.
                // capture/7?part=2&wagon=5; its screen gets only nav.
                composable(
                    "capture/{id}?part={part}&wagon={wagon}",
                    arguments = listOf(
                        navArgument("id", idArgument),
                        navArgument("part", partArgument),
                        navArgument("wagon", wagonArgument),
                    ),
                ) { captureScreen(nav) }

                composable(
                    "poa/{id}",
                    arguments = listOf(navArgument("id", idArgument)),
                ) { poaScreen(online, pending, nav) }

                composable(
                    "act/{id}",
                    arguments = listOf(navArgument("id", idArgument)),
                ) { actScreen(online, pending, nav) }

                composable(
                    "vu25/{id}",
                    arguments = listOf(navArgument("id", idArgument)),
                ) { vu25Screen(online, pending, nav) }

                composable(
                    "investigation/{id}",
                    arguments = listOf(navArgument("id", idArgument)),
                ) { investigationScreen(online, pending, nav) }

                // --- просмотр PDF ---
                composable(
                    route = "pdf?path={path}&title={title}",
                    arguments = listOf(
                        navArgument("path", pathArgument),
                        navArgument("title", titleArgument),
                    ),
                ) { pdfScreen(nav) }
        }
    }
}
