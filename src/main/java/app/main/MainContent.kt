/*
 * Lays out the main screen's body inside the scaffold padding. A navigation host built from
 * AppNavGraph takes most of the constructor values, and an active application gets a network
 * banner and bottom bar beneath it. A popup message, overlays and dialogs are stacked over that.
 * Each dialog's visibility is read from the State objects passed in, so it follows their values on
 * recomposition. Callbacks either write back to the same MutableStates (popup, QR dialog, ISP
 * dismissal) or turn user actions into events for MainViewModel, TvLoginViewModel or the
 * navigator.
 */
package app.main

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app1001.common.domain.model.AuthState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.compose.NavHost
import app1001.common.domain.model.cms.ApplicationStatus
import app1001.common.domain.model.cms.SpecialPagesEntries
import app1001.common.domain.model.mika.Maintenance
import app1001.common.domain.model.safeMode.SafeModeActivationState
import app1001.common.domain.model.subscription.IspSubscriptionState
import android.app.Activity
import android.content.Context
import dev.chrisbanes.haze.HazeState
import dev.chrisbanes.haze.hazeSource
import kotlinx.coroutines.flow.StateFlow
import tv.app1001.android.R
import androidx.compose.foundation.layout.statusBarsPadding
import app.action.MainViewModel
import app.action.PlayErrorDialog
import app.cast.CastDelegate
import app.session.ContextLambda
import app.startup.ui.NavigatorLambda
import kotlinx.collections.immutable.ImmutableList
import app.cachedata.NetworkStatus
import app.cachedata.ConnectedNetwork
import app.login.tv.TvLoginViewModel
import app.login.tv.QrLoginState
import app.login.ui.LoginErrorDialog
import app.navigation3.AppNavigator
import app.api.TopLevelNavigationItem
import app.ui.compose2.PopupMessage
import app.ui.compose2.FeedbackType
import app.ui.popup.PopupMessageHost
import app.settings2.AnimatedVpnBanner
import app.action.LogMenuClickedEvent
import app.action.OnDismissFamilyModeAwareness
import app.action.FamilyModeToggleEvent
import app.login.tv.ClearScanToken
import app.login.tv.StartApproval
import app.ui.dialog.InfoDialog
import app.ui.loading.LoadingOverlay
import app.isp.activation.IspSubscriptionDialog
import app.safemode.SafeModeAwarenessBottomSheet
import app.theme2.Dimens
import app.ui.unit.ContentState
import app.ui.unit.ContentUnavailable
import app.ui.unit.Geoblocked
import app.ui.content.CarouselContent
import app.ui.helpers.ErrorDialog
import app.ui.helpers.NetworkStatusBanner

/**
 * Scaffold content of the main screen.
 *
 * Contains:
 * - Navigation host with the haze source
 * - Network banner and bottom bar while the application is active
 * - Popup message, overlays and the main screen dialogs
 */
internal class MainContent(
    private val hasAccess: Boolean,
    private val isReady: Boolean,
    private val sessionId: Long,
    private val contentState: ContentState?,
    private val navigator: NavigatorLambda?,
    private val eventHandler: MainViewModel?,
    private val hazeState: HazeState,
    private val navState: AppNavigator,
    private val appStatus: ApplicationStatus,
    private val userSession: TopLevelNavigationItem,
    private val theme: ImmutableList<TopLevelNavigationItem>,
    private val colors: ImmutableList<TopLevelNavigationItem>,
    private val typography: CastDelegate,
    private val isCompact: Boolean,
    private val bannerState: StateFlow<*>,
    private val toastState: StateFlow<*>,
    private val dialogState: StateFlow<*>,
    private val maintenanceInfo: Maintenance,
    private val contentRouter: NavigatorLambda?,
    private val isPlayerReady: Boolean,
    private val qrLoginHandler: ((String) -> Unit)?,
    private val videoController: (() -> Unit)?,
    private val linkState: StateFlow<AuthState>,
    private val contentTitle: String?,
    private val specialPages: SpecialPagesEntries,
    private val errorState: StateFlow<*>,
    private val contentId: String?,
    private val surfaceColor: ImmutableList<TopLevelNavigationItem>,
    private val userState: MutableState<PopupMessage>,
    private val appContext: Context,
    private val geoState: State<*>,
    private val isSplashShown: Boolean,
    private val activity: Activity?,
    private val pagerState: State<String>,
    private val scrollState: State<Boolean>,
    private val loginViewModel: TvLoginViewModel,
    private val deepLink: String,
    private val playerState: ContextLambda?,
    private val subscriptionState: State<NetworkStatus>,
    private val qrLoginVisible: MutableState<Boolean>,
    private val loginUiState: State<QrLoginState>,
    private val ispSubscriptionState: State<IspSubscriptionState>,
    private val safeModeState: State<SafeModeActivationState>
) {

    // Being an operator invoke, an instance is called like a composable function with the
    // scaffold's inner padding; that padding is applied once on the outer Box, so everything
    // below, dialogs included, is laid out inside it.
    @Composable
    operator fun invoke(innerPaddingModifier: PaddingValues) {
        // Box stacks its children in declaration order, so the popup host, banners, loading
        // overlay and dialogs declared after the Column are drawn over the navigation graph and
        // bottom bar.
        Box(
            modifier = Modifier.fillMaxSize().padding(innerPaddingModifier),
            contentAlignment = Alignment.TopStart
        ) {
            // The navigation graph, and below it the banner and bottom bar, so the bar covers no page content
            Column(Modifier.fillMaxSize()) {
                // Navigation graph
                NavHost(
                    navState.navController,
                    "navigation_destination",
                    Modifier.weight(1f).hazeSource(hazeState),
                    builder = AppNavGraph(
                        userSession,
                        theme,
                        colors,
                        navState,
                        typography,
                        isCompact,
                        bannerState,
                        toastState,
                        dialogState,
                        maintenanceInfo,
                        contentRouter,
                        isPlayerReady,
                        qrLoginHandler,
                        videoController,
                        linkState,
                        contentTitle,
                        specialPages,
                        errorState,
                        contentId,
                        eventHandler,
                        surfaceColor,
                        userState,
                        appContext,
                        geoState,
                        isSplashShown,
                        activity,
                        pagerState,
                        scrollState,
                        loginViewModel,
                        deepLink
                    )
                )
                // For any status other than ACTIVE neither banner nor bottom bar is composed, and
                // the NavHost's weight(1f) then takes the whole column height.
                if (appStatus == ApplicationStatus.ACTIVE) {
                    // Across the bottom, below the navigation graph.
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The banner appears only while the current NetworkStatus is a
                        // ConnectedNetwork; every other status value leaves it out.
                        if (subscriptionState.value is ConnectedNetwork) {
                            NetworkStatusBanner(Modifier.fillMaxWidth(), typography, playerState)
                        }
                        // A top-level selection is passed to the event handler as a menu click.
                        BottomNavigation(navState, hazeState, surfaceColor, { item -> eventHandler?.processEvent(LogMenuClickedEvent(item)) })
                    }
                }
            }

            // Dismissing writes a fresh PopupMessage with FeedbackType.None into userState, and
            // because userState is a MutableState that write recomposes this host with the
            // replaced message.
            PopupMessageHost(
                userState.value,
                Modifier.statusBarsPadding()
                    .padding(horizontal = Dimens.spacingMedium, vertical = Dimens.spacingSmall),
                { userState.value = PopupMessage(0, FeedbackType.None, null) }
            )
            // Reading subscriptionState.value here and above subscribes this composition to it, so
            // a network status change recomposes the Box content, not just the banner.
            CarouselContent(subscriptionState.value, null)
            // The flag is true only when both hasAccess and isReady hold; it is handed with
            // sessionId to AnimatedVpnBanner on the padding values.
            val showPlayerOverlay = hasAccess && isReady
            innerPaddingModifier.AnimatedVpnBanner(showPlayerOverlay, sessionId)

            // contentState is compared by equality, so only the Geoblocked and ContentUnavailable
            // values raise an error dialog; null and any other state show nothing.
            when (contentState) {
                // Confirm and dismiss both go to the navigator callback.
                Geoblocked -> ErrorDialog(
                    R.string.geoblockContentErrorDescription, 0, false,
                    { navigator?.invoke() },
                    { navigator?.invoke() }
                )
                ContentUnavailable -> ErrorDialog(
                    R.string.videoPlayerContentUnavailable, 0, false,
                    { navigator?.invoke() },
                    { navigator?.invoke() }
                )
                else -> Unit
            }

            // Visibility comes straight from qrLoginVisible; both callbacks set it back to false,
            // so whatever code sets it true is what reopens the dialog.
            InfoDialog(
                qrLoginVisible.value,
                { qrLoginVisible.value = false },
                { qrLoginVisible.value = false },
                R.string.qrLogInAllSet,
                R.string.qrLogInPopUp,
                R.string.dismiss,
                null
            )
            // The loading overlay follows the login state directly and stays up for as long as
            // the approval is loading.
            LoadingOverlay(loginUiState.value.isApprovalLoading)
            // authError is read once into a local so the null check smart-casts and the dialog's
            // message id comes from the same value.
            val loginError = loginUiState.value.authError
            if (loginError != null) {
                // The first callback clears the scan token through the login view model; the
                // second restarts approval with the scan token read at click time, not at
                // composition time.
                LoginErrorDialog(
                    R.string.loginErrorTitle,
                    loginError.messageResId,
                    0,
                    null,
                    { loginViewModel.onAction(ClearScanToken) },
                    { loginViewModel.onAction(StartApproval(loginUiState.value.scanToken)) }
                )
            }

            // The ISP fields are read once per composition from the same state value, so the
            // dialog gets one consistent snapshot.
            // An ISP user is offered the claim until the plan is claimed or the dialog closed;
            // eligible as the plans screen decides it.
            val ispDismissed = remember(ispSubscriptionState.value) { mutableStateOf(false) }
            // The dismissed flag is remembered with the ISP state value as key, so a new, unequal
            // state value resets it to false and the dialog can show again; for example, after a
            // dismiss, a later state that still has a user name and is not "CLAIMED" reopens it.
            val showIspDialog = ispSubscriptionState.value.ispUserName.isNotEmpty() &&
                ispSubscriptionState.value.ispUserState != "CLAIMED" && !ispDismissed.value
            val ispName = ispSubscriptionState.value.ispName
            // Only an exact "ELIGIBLE" gives true; any other non-"CLAIMED" state with a user name
            // still shows the dialog, but with eligibility false.
            val eligibleIspPremium = ispSubscriptionState.value.ispUserState == "ELIGIBLE"
            val ispSubscriptionPackageCode = ispSubscriptionState.value.ispSubscriptionPackageCode
            // Whether the dialog shows is decided by showIspDialog.
            IspSubscriptionDialog(
                showIspDialog,
                ispName,
                { ispDismissed.value = true },
                {
                    // The plans screen subscribes an eligible ISP user through the ISP; signing in
                    // comes first.
                    ispDismissed.value = true
                    // linkState is read when the button is pressed, so the route follows the login
                    // state at that moment rather than at the last composition.
                    navState.navigateToRoute(
                        if (linkState.value.isLoggedIn) "subscription" else "sign-in?proceed_to_subscription=true",
                        false
                    )
                },
                eligibleIspPremium,
                ispSubscriptionPackageCode
            )

            // The sheet shows while showAwarenessBottomSheet is true; the first and third
            // callbacks send the dismiss event with false and true respectively, and the middle
            // one sends a family mode toggle that also marks the awareness as seen.
            SafeModeAwarenessBottomSheet(
                safeModeState.value.showAwarenessBottomSheet,
                { eventHandler?.processEvent(OnDismissFamilyModeAwareness(false)) },
                { eventHandler?.processEvent(FamilyModeToggleEvent(markAwarenessSeen = true)) },
                { eventHandler?.processEvent(OnDismissFamilyModeAwareness(true)) }
            )
            // With a null eventHandler neither the content rating prompt nor the play error dialog
            // is composed.
            eventHandler?.let { ContentRatingPrompt(it) }
            eventHandler?.let { PlayErrorDialog(it) }
            // A first start opens onboarding once the configuration is loaded (MainViewModel sets the flag).
            val startWithOnboarding = eventHandler?.mainActivityStateFlow?.collectAsState()?.value?.startWithOnboardingFlow == true
            // Keyed on the flag, the effect restarts whenever it flips; a false flag makes
            // OnBoardingEffect return at once, and a null eventHandler yields false without
            // collecting any flow.
            LaunchedEffect(startWithOnboarding) { OnBoardingEffect(startWithOnboarding, navState)(this) }
        }
    }
}
