package app.main.navigation

import app.util3.AnalyticsHolder
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavController
import app.api.ApplicationState
import app1001.common.domain.model.device.AppInfo
import app1001.common.domain.model.isp.ISPActivationEffect
import kotlinx.coroutines.flow.Flow
import app.subscription.flow.LogoutState as StateTransforms
import app1001.common.domain.model.isp.ContentProviderType as ActivationSuccess
import timber.log.Timber

/**
 * Side effects of the main content inside the app's Scaffold: navigation on application
 * status changes, one-time view effects, the logout state and ISP activation effects.
 */
object MainScreenContent {

    /**
     * The core composable that sets up all the navigation-related side effects.
     */
    @Composable
    fun MainNavigationHost(
        navController: NavController,
        applicationState: ApplicationState,
        isSplashComplete: Boolean,
        appInfo: AppInfo,
        isConfigReady: Boolean,
        onMainReady: () -> Unit,
        onLogout: (AppInfo) -> Unit
    ) {
        // ------------------ Handle application status changes. -------------------
        LaunchedEffect(applicationState.applicationStatus, isSplashComplete) {
            // Tagging only applies to the next log call, so the tag is set again before each
            // Timber.d.
            Timber.tag("MainNavigation")
            val status = applicationState.applicationStatus

            Timber.d("isSplashComplete: $isSplashComplete - applicationStatus: $status")

            // Nothing is tracked or navigated until the splash has finished; the effect reruns
            // when isSplashComplete turns true, so a status that arrived earlier is handled then.
            if (isSplashComplete) {
                AnalyticsHolder.get().track(AppApplicationBootActivity(status))

                // Branches follow the declaration order of ApplicationStatus.
                when (status.ordinal) {
                    // Returns to splash only when it is not already showing and more than two
                    // entries are on the back stack, so an app still at its start screen is left
                    // alone.
                    0 -> {
                        val currentRoute = navController.currentBackStackEntry?.destination?.route
                        val backQueueSize = navController.currentBackStack.value.size
                        if (currentRoute != "splash" && backQueueSize > 2) {
                            navController.navigate("splash", NavigationBlock.splashNavOptions)
                        } else {
                            Timber.tag("MainNavigation")
                            Timber.d("currentRoute: $currentRoute - backQueueSize: $backQueueSize. No navigation action taken.")
                        }
                    }

                    // Popping the whole graph inclusively leaves maintenance as the only entry, so
                    // back cannot return to an earlier screen.
                    2 -> {
                        navController.navigate("maintenance") {
                            popUpTo(navController.graph.id) { inclusive = true }
                        }
                    }

                    // All five statuses share one error route; the status name is put into the
                    // query argument so the screen can tell them apart.
                    3, 4, 5, 6, 7 -> {
                        navController.navigate(
                            "init-error?status={applicationStatus}".replace("{applicationStatus}", status.name),
                            NavigationBlock.initErrorNavOptions
                        )
                    }

                    // onMainReady runs only after navigate has been called, so it sees main as the
                    // current destination.
                    1 -> {
                        navController.navigate("main") {
                            popUpTo(navController.graph.id) { inclusive = true }
                        }
                        onMainReady()
                    }

                    else -> Unit
                }
            }
        }

        // Reruns whenever appInfo changes while config is ready, so onLogout can be called more
        // than once.
        LaunchedEffect(isConfigReady, appInfo) {
            if (isConfigReady) onLogout(appInfo)
        }
    }

    /**
     * Collects and handles one-time UI effects.
     */
    @Composable
    fun HandleViewEffects(
        viewEffect: Flow<Any?>,
        onViewEffect: (Any?) -> Unit
    ) {
        // Keyed on Unit, so collection starts once and keeps the first flow passed in even if a
        // new one arrives on recomposition.
        LaunchedEffect(Unit) {
            viewEffect.collect { onViewEffect(it) }
        }
    }

    /**
     * Observes the logout status and reacts to its changes.
     */
    @Composable
    fun HandleLogoutState(
        logoutState: StateTransforms,
        onLogoutState: (StateTransforms) -> Unit
    ) {
        // Keyed on the logout result only; changes to other fields of logoutState with the same
        // result do not call onLogoutState.
        LaunchedEffect(logoutState.isLogoutSuccess) {
            onLogoutState(logoutState)
        }
    }

    @Composable
    fun HandleIspActivationEffect(
        ispActivationEffect: Flow<ISPActivationEffect>,
        onSuccess: (ActivationSuccess) -> Unit,
        onRedirect: (String) -> Unit
    ) {
        // Keyed on the flow instance, so a new flow cancels the old collection and starts a new
        // handler.
        LaunchedEffect(ispActivationEffect) {
            ispActivationEffect.collect(IspActivationEffectHandler(onSuccess, onRedirect))
        }
    }
}
