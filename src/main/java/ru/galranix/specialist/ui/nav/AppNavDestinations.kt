/*
 * Maps each route of AppNavGraph to its screen composable and turns the screens' callbacks into
 * NavHostController calls. Route arguments are declared by the NavArgumentBuilder specs at the
 * top. They are read back either by the screens' ViewModels or, for the web screen, through
 * entryArgument, which uses the back-stack entry that NavHost installs as the ViewModel store
 * owner. Online and pending values arrive as State objects and are read with .value inside each
 * destination, so a change recomposes only the destinations that read it. Back actions pop the
 * stack, while the login, reset and registration exits clear it with popUpTo so back cannot return
 * to a finished flow.
 */
package ru.galranix.specialist.ui.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import ru.galranix.specialist.data.repository.SUPPORT_THREAD
import ru.galranix.specialist.ui.capture.CaptureScreen
import ru.galranix.specialist.ui.chat.ChatScreen
import ru.galranix.specialist.ui.documents.DocumentsScreen
import ru.galranix.specialist.ui.expenses.ExpensesScreen
import ru.galranix.specialist.ui.location.LocationScreen
import ru.galranix.specialist.ui.login.ForgotPasswordScreen
import ru.galranix.specialist.ui.login.LoginScreen
import ru.galranix.specialist.ui.login.ResetPasswordScreen
import ru.galranix.specialist.ui.messages.MessageThreadScreen
import ru.galranix.specialist.ui.messages.MessagesListScreen
import ru.galranix.specialist.ui.onboarding.OnboardingScreen
import ru.galranix.specialist.ui.pdf.PdfViewerScreen
import ru.galranix.specialist.ui.referrals.ReferralsScreen
import ru.galranix.specialist.ui.register.RegisterScreen
import ru.galranix.specialist.ui.request.RequestDetailScreen
import ru.galranix.specialist.ui.web.WebScreen

// Argument specs of AppNavGraph's routes. Query arguments have defaults, so a route without them
// still matches.
internal val emailArgument: NavArgumentBuilder.() -> Unit = { type = NavType.StringType; defaultValue = "" }
/**
 * With an empty default, a reset route that lacks a token still matches, and the screen receives
 * the default instead of failing to navigate.
 */
internal val tokenArgument: NavArgumentBuilder.() -> Unit = { type = NavType.StringType; defaultValue = "" }
/**
 * Nullable with a null default, so a reader gets null rather than a string when the route omits it
 * and must handle that case.
 */
internal val refArgument: NavArgumentBuilder.() -> Unit = { type = NavType.StringType; nullable = true; defaultValue = null }
internal val urlArgument: NavArgumentBuilder.() -> Unit = { type = NavType.StringType; defaultValue = "" }
internal val titleArgument: NavArgumentBuilder.() -> Unit = { type = NavType.StringType; defaultValue = "" }
/**
 * Thread and id have no default, so they are required: a route without them does not match these
 * destinations.
 */
internal val threadArgument: NavArgumentBuilder.() -> Unit = { type = NavType.StringType }
internal val idArgument: NavArgumentBuilder.() -> Unit = { type = NavType.StringType }
/**
 * Part and wagon are optional together with id in Routes.capture, so a capture opened from request
 * detail carries only the id and both read as null.
 */
internal val partArgument: NavArgumentBuilder.() -> Unit = { type = NavType.StringType; nullable = true; defaultValue = null }
internal val wagonArgument: NavArgumentBuilder.() -> Unit = { type = NavType.StringType; nullable = true; defaultValue = null }
internal val pathArgument: NavArgumentBuilder.() -> Unit = { type = NavType.StringType; defaultValue = "" }

/** The back-stack entry whose destination is being composed (NavHost provides it as the owner). */
@Composable
private fun currentEntry(): NavBackStackEntry = LocalViewModelStoreOwner.current as NavBackStackEntry

/**
 * Reads a string argument of the current entry; a missing bundle or key yields the empty string
 * through orEmpty, the same value the defaults above give.
 */
@Composable
private fun entryArgument(name: String): String = currentEntry().arguments?.getString(name).orEmpty()

/**
 * Matches the (path, title?) shape of the screens' onOpenPdf, so it can be passed as nav::openPdf;
 * a null title becomes the empty string before the route is built.
 */
private fun NavHostController.openPdf(path: String, title: String?) = navigate(Routes.pdf(path, title.orEmpty()))

/**
 * Same adapter for the screens' onOpenWeb and onOpenLegal callbacks, so each can be passed as
 * nav::openWeb.
 */
private fun NavHostController.openWeb(url: String, title: String) = navigate(Routes.web(url, title))

@Composable
internal fun loginScreen(nav: NavHostController) {
    // launchSingleTop on register and forgot keeps a double tap from stacking two copies of the
    // same screen.
    LoginScreen(
        onLoggedIn = {
            nav.navigate(Routes.HOME) {
                // Login is removed from the stack, so back from home leaves the app
                // instead of returning to login.
                popUpTo(Routes.LOGIN) { inclusive = true }
            }
        },
        onRegister = { nav.navigate(Routes.register()) { launchSingleTop = true } },
        onForgot = { email -> nav.navigate(Routes.forgot(email)) { launchSingleTop = true } },
    )
}

/**
 * The pre-filled email is never read here; the route carries it and the screen's ViewModel picks
 * it up.
 */
@Composable
internal fun forgotScreen(nav: NavHostController) {
    // Предзаполнение email приходит аргументом маршрута в SavedStateHandle ViewModel.
    ForgotPasswordScreen(
        onBack = {
            // Спец мог и не доходить с логина — тогда стек пуст.
            if (!nav.popBackStack()) {
                // Reached only when popBackStack reports that nothing was popped. Login then opens
                // with the whole stack cleared, so the back stack never ends up empty.
                nav.navigate(Routes.LOGIN) {
                    // popUpTo(0) with inclusive removes every entry beneath, so login becomes the
                    // only destination on the stack.
                    popUpTo(0) { inclusive = true }
                }
            }
        },
        onRegister = { nav.navigate(Routes.register()) { launchSingleTop = true } },
    )
}

@Composable
internal fun resetScreen(nav: NavHostController) {
    // Токен сброса — аргумент маршрута, его читает ViewModel.
    ResetPasswordScreen(
        onDone = {
            // Успех → на логин, перелогинивается новым паролем.
            nav.navigate(Routes.LOGIN) {
                // The stack is cleared so back from login cannot reopen the reset screen
                // with an already used token.
                popUpTo(0) { inclusive = true }
                // launchSingleTop stops a second login from being stacked if onDone fires twice.
                launchSingleTop = true
            }
        },
        onRequestNew = { nav.navigate(Routes.forgot()) { launchSingleTop = true } },
        onOpenLegal = nav::openWeb,
    )
}

@Composable
internal fun registerScreen(nav: NavHostController) {
    // On success home replaces everything. Onboarding is then pushed as a separate navigation, so
    // the order of the two calls decides that it lands on top of home.
    RegisterScreen(
        onBack = { nav.popBackStack() },
        onRegistered = {
            nav.navigate(Routes.HOME) {
                // After registration the whole stack is cleared, including login and any
                // deep-linked register entry.
                popUpTo(0) { inclusive = true }
            }
            // The admission steps the registration asked for stay on top of home, whether AppNav's
            // onboarding effect ran before this or runs after it.
            nav.navigate("onboarding") { launchSingleTop = true }
        },
        onOpenWeb = nav::openWeb,
    )
}

// Онбординг новичка. Открывается при первом входе или вручную.
@Composable
internal fun onboardingScreen(nav: NavHostController) {
    // Documents and support open over onboarding, so back from them returns here; pool is the one
    // exit that also drops onboarding.
    OnboardingScreen(
        onBack = { nav.popBackStack() },
        onDocuments = { nav.navigate(Routes.DOCUMENTS) { launchSingleTop = true } },
        onSupport = { nav.navigate(Routes.thread(SUPPORT_THREAD)) },
        onPool = {
            nav.navigate(Routes.POOL) {
                // Leaving onboarding for work clears everything beneath it but home.
                popUpTo(Routes.HOME) { inclusive = false }
                // With inclusive = false home stays as the bottom entry, so back from pool returns
                // to home; launchSingleTop prevents a second pool entry.
                launchSingleTop = true
            }
        },
        onOpenWeb = nav::openWeb,
    )
}

@Composable
internal fun webScreen(nav: NavHostController) {
    // Both values come from the entry's arguments, so a route built without them shows the empty
    // defaults instead of failing.
    WebScreen(url = entryArgument("url"), title = entryArgument("title"), onBack = { nav.popBackStack() })
}

@Composable
internal fun homeScreen(online: State<Boolean>, pending: State<Int>, nav: NavHostController, appVm: AppViewModel) {
    // The State values are read here, during this destination's composition, so only home
    // recomposes when the online or pending state changes.
    AppPager(navController = nav, appVm = appVm, online = online.value, pending = pending.value)
}

@Composable
internal fun messagesScreen(nav: NavHostController) {
    MessagesListScreen(
        onBack = { nav.popBackStack() },
        onOpenThread = { key -> nav.navigate(Routes.thread(key)) },
    )
}

@Composable
internal fun threadScreen(online: State<Boolean>, pending: State<Int>, nav: NavHostController) {
    // The thread key is not passed here; it reaches the screen as a route argument.
    MessageThreadScreen(
        online = online.value,
        pendingCount = pending.value,
        onBack = { nav.popBackStack() },
        onOpenPdf = nav::openPdf,
    )
}

@Composable
internal fun AnimatedContentScope.poolScreen(online: State<Boolean>, pending: State<Int>, nav: NavHostController, appVm: AppViewModel) {
    // A new PoolDestination is built on every recomposition from the current values. Its Content
    // gets the current entry, and the AnimatedContentScope receiver stays in scope inside the with
    // block.
    with(PoolDestination(online, pending, nav, appVm)) { Content(currentEntry()) }
}

@Composable
internal fun AnimatedContentScope.mineScreen(online: State<Boolean>, pending: State<Int>, nav: NavHostController, appVm: AppViewModel) {
    // Same pattern as poolScreen, built around MyRequestsDestination.
    with(MyRequestsDestination(online, pending, nav, appVm)) { Content(currentEntry()) }
}

@Composable
internal fun AnimatedContentScope.financeScreen(online: State<Boolean>, pending: State<Int>, nav: NavHostController, appVm: AppViewModel) {
    // Same pattern as poolScreen, built around FinanceRoute.
    with(FinanceRoute(online, pending, nav, appVm)) { Content(currentEntry()) }
}

@Composable
internal fun AnimatedContentScope.profileScreen(online: State<Boolean>, pending: State<Int>, nav: NavHostController, appVm: AppViewModel) {
    // ProfileRoute gets the AnimatedContentScope passed explicitly as an argument instead of
    // through a with block.
    ProfileRoute(online, pending, nav, appVm).content(this, currentEntry())
}

@Composable
internal fun referralsScreen(online: State<Boolean>, pending: State<Int>, nav: NavHostController, appVm: AppViewModel) {
    // The bar callbacks are built from the NavHostController, and logout goes through
    // AppViewModel, so this screen has no navigation logic of its own.
    ReferralsScreen(
        online = online.value,
        pendingCount = pending.value,
        onHome = NavigateHome(nav),
        onPool = NavigatePool(nav),
        onFinance = NavigateFinance(nav),
        onLocation = NavigateLocation(nav),
        onProfile = NavigateProfile(nav),
        onDocuments = BarToDocuments(nav),
        onLogout = LogoutAction(appVm),
    )
}

@Composable
internal fun locationScreen(online: State<Boolean>, pending: State<Int>, nav: NavHostController, appVm: AppViewModel) {
    // Location is the current section here, so its own bar entry is not passed; only the other
    // sections and the referrals invite are wired.
    LocationScreen(
        online = online.value,
        pendingCount = pending.value,
        onHome = NavigateHome(nav),
        onPool = NavigatePool(nav),
        onFinance = NavigateFinance(nav),
        onProfile = NavigateProfile(nav),
        onDocuments = BarToDocuments(nav),
        onLogout = LogoutAction(appVm),
        onInvite = { nav.navigate(Routes.REFERRALS, ReferralsOptions) },
    )
}

@Composable
internal fun documentsScreen(online: State<Boolean>, pending: State<Int>, nav: NavHostController, appVm: AppViewModel) {
    // Documents takes the BarTo* family of callbacks and BarLogout for the bottom bar, and PDFs
    // open through openPdf.
    DocumentsScreen(
        online = online.value,
        pendingCount = pending.value,
        onHome = BarToHome(nav),
        onPool = BarToPool(nav),
        onFinance = BarToFinance(nav),
        onLocation = BarToLocation(nav),
        onProfile = BarToProfile(nav),
        onLogout = BarLogout(appVm),
        onOpenPdf = nav::openPdf,
        onInvite = { nav.navigate(Routes.REFERRALS, ReferralsOptions) },
    )
}

@Composable
internal fun detailScreen(online: State<Boolean>, pending: State<Int>, nav: NavHostController) {
    // Each callback receives the request id and pushes the matching per-request route on top of
    // detail, so back from any of them returns here.
    RequestDetailScreen(
        online = online.value,
        pendingCount = pending.value,
        onBack = { nav.popBackStack() },
        onOpenChat = { id -> nav.navigate(Routes.chat(id)) },
        onOpenExpenses = { id -> nav.navigate(Routes.expenses(id)) },
        onOpenAct = { id -> nav.navigate(Routes.act(id)) },
        onOpenVu25 = { id -> nav.navigate(Routes.vu25(id)) },
        onOpenInvestigation = { id -> nav.navigate(Routes.investigation(id)) },
        onOpenPoa = { id -> nav.navigate(Routes.poa(id)) },
        onCapture = { id -> nav.navigate(Routes.capture(id)) },
    )
}

@Composable
internal fun expensesScreen(online: State<Boolean>, pending: State<Int>, nav: NavHostController) {
    // Expenses and chat take the online and pending values positionally, and PDFs open through
    // openPdf.
    ExpensesScreen(online.value, pending.value, onBack = { nav.popBackStack() }, onOpenPdf = nav::openPdf)
}

@Composable
internal fun chatScreen(online: State<Boolean>, pending: State<Int>, nav: NavHostController) {
    ChatScreen(online.value, pending.value, onBack = { nav.popBackStack() }, onOpenPdf = nav::openPdf)
}

@Composable
internal fun captureScreen(nav: NavHostController) {
    // Capture has no back callback of its own; finishing it pops back to whichever screen opened
    // it.
    CaptureScreen(onDone = { nav.popBackStack() })
}

@Composable
internal fun poaScreen(online: State<Boolean>, pending: State<Int>, nav: NavHostController) {
    ru.galranix.specialist.ui.poa.PoaScreen(online.value, pending.value, onBack = { nav.popBackStack() }, onOpenPdf = nav::openPdf)
}

@Composable
internal fun actScreen(online: State<Boolean>, pending: State<Int>, nav: NavHostController) {
    // A part capture passes the id, part and wagon into Routes.capture, so back from capture
    // returns to this act screen.
    ru.galranix.specialist.ui.act.TechActScreen(
        online.value, pending.value,
        onBack = { nav.popBackStack() },
        onOpenPdf = nav::openPdf,
        onCapturePart = { id, part, wagon -> nav.navigate(Routes.capture(id, part, wagon)) },
    )
}

@Composable
internal fun vu25Screen(online: State<Boolean>, pending: State<Int>, nav: NavHostController) {
    // Same wiring as actScreen, for the ВУ-25 form.
    ru.galranix.specialist.ui.vu25.Vu25Screen(
        online.value, pending.value,
        onBack = { nav.popBackStack() },
        onOpenPdf = nav::openPdf,
        onCapturePart = { id, part, wagon -> nav.navigate(Routes.capture(id, part, wagon)) },
    )
}

@Composable
internal fun investigationScreen(online: State<Boolean>, pending: State<Int>, nav: NavHostController) {
    ru.galranix.specialist.ui.investigation.InvestigationScreen(
        online.value, pending.value, onBack = { nav.popBackStack() }, onOpenPdf = nav::openPdf,
    )
}

@Composable
internal fun pdfScreen(nav: NavHostController) {
    // The file path and title reach the viewer as route arguments, read by its ViewModel, so only
    // the back action is wired here.
    PdfViewerScreen(onBack = { nav.popBackStack() })
}
