package ru.galranix.specialist.ui.nav

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import ru.galranix.specialist.ui.components.CenterLoading
import ru.galranix.specialist.ui.components.LocalOpenOnboarding

// Маршруты, на которых пользователь
// разлогинен — с них на login
// не перебрасываем.
private val LOGGED_OUT_ROUTES = setOf(
    "login",
    "register?ref={ref}",
    "forgot?email={email}",
    "reset?token={token}",
)

/**
 * Корневой навигационный host. Решает: показать login или home.
 */
@Composable
fun AppNav(appVm: AppViewModel = hiltViewModel()) {
    val isLoggedIn by appVm.isLoggedIn.collectAsStateWithLifecycle()
    val online = appVm.online.collectAsStateWithLifecycle()
    val pending = appVm.pendingCount.collectAsStateWithLifecycle()
    val deepLinkRequestId by appVm.deepLinkRequestId.collectAsStateWithLifecycle()
    val deepLinkChatId by appVm.deepLinkChatId.collectAsStateWithLifecycle()
    val deepLinkExpensesId by appVm.deepLinkExpensesId.collectAsStateWithLifecycle()
    val deepLinkThread by appVm.deepLinkThread.collectAsStateWithLifecycle()
    val access by appVm.access.collectAsStateWithLifecycle()
    val accessGranted by appVm.accessGranted.collectAsStateWithLifecycle()
    val pendingReferral by appVm.pendingReferral.collectAsStateWithLifecycle()
    val openOnboarding by appVm.openOnboarding.collectAsStateWithLifecycle()
    val pendingResetToken by appVm.pendingResetToken.collectAsStateWithLifecycle()

    // Проверяем доступное обновление — ещё до авторизации.
    ru.galranix.specialist.ui.update.AppUpdatePrompt()

    // While the auth state is unknown, nothing below is composed. The NavHost is only built once
    // isLoggedIn is true or false, so startDestination is picked from a settled value.
    if (isLoggedIn == null) {
        CenterLoading()
        return
    }

    // Экран поднят → опрашиваем статус верификации; ушли в фон — опрос
    // внутри appVm снимается.
    androidx.lifecycle.compose.LifecycleResumeEffect(key1 = isLoggedIn) {
        if (isLoggedIn == true) appVm.startAccessPolling()
        onPauseOrDispose { appVm.stopAccessPolling() }
    }

    // Вход выполнен, но спеца ещё не допустили — шлюз вместо приложения.
    if (isLoggedIn == true && access.isDenied()) {
        ru.galranix.specialist.ui.onboarding.AccessDeniedScreen(
            status = access.verificationStatus,
            onLogout = { appVm.logout() },
        )
        return
    }

    // Транзиентный диалог «верификация пройдена» — поверх обычного
    // контента.
    if (accessGranted) {
        androidx.compose.material3.AlertDialog(
            onDismissRequest = { appVm.consumeGranted() },
            confirmButton = {
                androidx.compose.material3.TextButton(
                    onClick = { appVm.consumeGranted() },
                    content = AccessOpenedDialogTexts.confirmLabel,
                )
            },
            title = AccessOpenedDialogTexts.title,
            text = AccessOpenedDialogTexts.text,
        )
    }

    // This is remembered only past the loading and access-gate returns. If either branch takes
    // over the screen, the controller and its back stack are dropped and created fresh afterwards.
    val navController = rememberNavController()

    // Разлогинились: если текущий экран не из логин-флоу, переключаемся
    // на логин.
    LaunchedEffect(isLoggedIn) {
        // Only an explicit false redirects here. Null has already returned above, and true needs
        // no redirect.
        if (isLoggedIn != false) return@LaunchedEffect
        val current = navController.currentDestination?.route
        // This compares route patterns, not filled-in routes. A user who deep-linked into forgot
        // or reset stays there instead of being pushed to login.
        if (current in LOGGED_OUT_ROUTES) return@LaunchedEffect
        navController.navigate("login") {
            // popUpTo(0) with inclusive clears the whole back stack, so back from login cannot
            // reach screens that need a session.
            popUpTo(0) { inclusive = true }
            launchSingleTop = true
        }
    }

    // Диплинк приглашения (?ref=). Анониму уводим на регистрацию
    // с подставленным кодом; залогиненному — просто выбрасываем ref.
    LaunchedEffect(pendingReferral, isLoggedIn) {
        val ref = pendingReferral ?: return@LaunchedEffect
        if (isLoggedIn == false) {
            navController.navigate(Routes.register(ref)) {
                launchSingleTop = true
            }
        }
        // The ref is consumed in both branches. Otherwise a logged-in user's ref would linger and
        // trigger registration after a later logout.
        appVm.consumeReferral()
    }

    // Диплинк сброса пароля: открываем экран ввода нового пароля.
    LaunchedEffect(pendingResetToken) {
        val token = pendingResetToken ?: return@LaunchedEffect
        navController.navigate(Routes.reset(token)) {
            launchSingleTop = true
        }
        appVm.consumeReset()
    }

    // Первый вход: открываем OnboardingScreen один раз, флаг сбрасывается
    // через consumeOnboarding.
    LaunchedEffect(openOnboarding, isLoggedIn) {
        // The flag is consumed only after navigating while logged in. A flag raised before login
        // survives until the session exists.
        if (openOnboarding && isLoggedIn == true) {
            navController.navigate("onboarding") { launchSingleTop = true }
            appVm.consumeOnboarding()
        }
    }

    // Deep link: ждём пока залогиненно, потом кидаем в detail.
    LaunchedEffect(deepLinkRequestId, isLoggedIn) {
        val id = deepLinkRequestId
        if (id != null && isLoggedIn == true) {
            // Only the top back-stack entry is checked. A repeated push for the same id does not
            // stack a second detail, but the same id deeper in the stack still gets a new entry.
            if (!navController.isOn("detail/{id}", id)) {
                navController.navigate(Routes.detail(id))
            }
            // This is consumed even when no navigation happened, so the same id does not re-fire
            // on recomposition.
            appVm.consumeDeepLink()
        }
    }
    // Push «Новое сообщение» → чат заявки. Открываем чат, а detail кладём
    // под него в back-stack (back из чата возвращает на детали).
    LaunchedEffect(deepLinkChatId, isLoggedIn) {
        val id = deepLinkChatId
        if (id != null && isLoggedIn == true) {
            if (!navController.isOn("chat/{id}", id)) {
                if (!navController.isOn("detail/{id}", id)) {
                    // Detail must be pushed before chat so that back from chat lands on that
                    // request's detail.
                    navController.navigate(Routes.detail(id))
                }
                // Chat is pushed even if detail was already on top; only a chat already showing
                // this id is skipped.
                navController.navigate(Routes.chat(id))
            }
            appVm.consumeChatDeepLink()
        }
    }
    // Push «Заказчик отправил счёт» → список счетов заявки. Тот же паттерн,
    // что deepLinkChatId: detail кладём под под-экран в back-stack (назад из
    // счетов возвращает к заявке).
    LaunchedEffect(deepLinkExpensesId, isLoggedIn) {
        val id = deepLinkExpensesId
        if (id != null && isLoggedIn == true) {
            if (!navController.isOn("expenses/{id}", id)) {
                if (!navController.isOn("detail/{id}", id)) {
                    // Same ordering as the chat link: detail goes under expenses in the back
                    // stack.
                    navController.navigate(Routes.detail(id))
                }
                navController.navigate(Routes.expenses(id))
            }
            appVm.consumeExpensesDeepLink()
        }
    }
    // Push «Новое сообщение в Сообщениях» → тред. Экран списка Сообщений кладём
    // под тред в back-stack — back из треда возвращает к списку.
    LaunchedEffect(deepLinkThread, isLoggedIn) {
        val thread = deepLinkThread
        if (thread != null && isLoggedIn == true) {
            // Не переоткрываем тред, если он уже на вершине стека.
            val onThread = navController.currentBackStackEntry
                ?.takeIf { it.destination.route == "messages/{thread}" }
                ?.arguments?.getString("thread") == thread
            if (!onThread) {
                // The list is pushed only when it is not on top. Back from the thread then returns
                // to the list without duplicating it.
                if (navController.currentBackStackEntry?.destination?.route != "messages") {
                    navController.navigate("messages")
                }
                navController.navigate(Routes.thread(thread))
            }
            appVm.consumeThreadDeepLink()
        }
    }

    androidx.compose.runtime.CompositionLocalProvider(
        LocalOpenOnboarding provides {
            navController.navigate("onboarding") { launchSingleTop = true }
        },
    ) {
    // The route table is AppNavGraph; it is remembered so recomposition does not rebuild the graph.
    val graph = androidx.compose.runtime.remember(navController, appVm) {
        AppNavGraph(navController, online, pending, appVm)
    }
    NavHost(
        navController = navController,
        startDestination = if (isLoggedIn == true) "home" else "login",
        builder = graph,
    )
    } // CompositionLocalProvider
}

/** Текущий экран — [route] с аргументом id == given. Нужно чтобы не пушить
 *  дубликат при повторном deep link. */
private fun NavController.isOn(route: String, id: String): Boolean {
    // With an empty back stack there is no current screen, so nothing counts as already open.
    val entry = currentBackStackEntry ?: return false
    // Only the "id" argument is read. Routes whose argument has another name never match.
    return entry.destination.route == route && entry.arguments?.getString("id") == id
}
