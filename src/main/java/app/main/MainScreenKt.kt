/*
 * Hosts the top-level Compose screen. It wires navigation, login, deep-link, cast and safe-mode
 * state into one scaffold and its sheets. MainContent collects the incoming state flows with
 * lifecycle awareness and builds one AppNavigator from the remembered scaffold state, bottom-sheet
 * navigator and nav controller. It then turns one-shot effect flows and intent data into
 * navigation calls or view-model actions. The bottom menu is filtered by login state, reshaped
 * with moreMenuItem, and given a selected index from the current back-stack route. CastEffects
 * follows the cast delegate's state to show a connected dialog, and the small StateFlow helpers
 * read current values without observing them.
 */
package app.main

import android.content.Intent
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import app1001.common.domain.model.AuthState
import app1001.common.domain.model.cms.ApplicationStatus
import app1001.common.domain.model.cms.Page
import app1001.common.domain.model.cms.SpecialPagesEntries
import app1001.common.domain.model.mika.Maintenance
import app1001.common.domain.model.safeMode.SafeModeActivationState
import app1001.common.domain.model.telecoms.TelecomFlowType
import app1001.common.domain.model.telecoms.TelecomsActivationState
import app.cast.CastDelegate
import app.isp.activation.OpenHowToWatch
import app.cast.model.CastUiState
import app.cast.model.ConnectionState
import app.cast.model.MediaState
import castdialog.CastConnectedDialog
import com.google.android.gms.cast.framework.CastSession
import com.google.accompanist.navigation.material.ExperimentalMaterialNavigationApi
import com.google.accompanist.navigation.material.rememberBottomSheetNavigator
import app1001.common.domain.model.subscription.IspSubscriptionState
import app.ui.unit.ContentState
import app.network.ConnectivityMonitor
import app.startup.ui.NavigatorLambda
import app.ui.compose2.FeedbackType
import app.ui.compose2.PopupMessage
import app.session.ContextLambda
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import app.login.tv.TvLoginViewModel
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.material.FabPosition
import androidx.compose.material.Scaffold
import app.action.MainScreenOpenedTracker
import app.action.MainViewModel
import app.action.OnCloseConsentBottomSheet
import app.action.OnStartWatchingConsentedContent
import app.ui.compose2.ConsentDialogContent
import app.ui.compose2.TelecomsActivationSheet
import app.cast.playback.ActivityFunction
import app.login.tv.ClearScanToken
import app.login.tv.StartApproval
import dev.chrisbanes.haze.HazeState
import tv.app1001.android.R
import app.api.TopLevelNavigationItem
import app.navigation3.AppNavigator
import app.theme2.SystemBarsColors
import app.theme2.Dimens
import app.theme2.LocalColors

/**
 * Mirrors the cast UI state into local Compose state. Each LaunchedEffect restarts only when its
 * keyed part of the state changes, so the session holder is called once per distinct session, not
 * on every recomposition.
 */
@Composable
fun CastEffects(
    scope: StateFlow<CastUiState>,
    castStateHolder: ((CastSession?) -> Unit)?
) {
    // Starts from the flow's current value and stops collecting while the lifecycle is below
    // STARTED.
    val castState = scope.collectAsStateWithLifecycle()

    val mediaState = remember { mutableStateOf(MediaState.EMPTY) }
    // A local copy of the connected status, so the dialog can be closed without touching the cast
    // status itself.
    val connectedFlag = remember { mutableStateOf(false) }

    LaunchedEffect(castState.value.mediaState) {
        mediaState.value = castState.value.mediaState.mediaData
    }

    // With a null holder this effect does nothing; MainContent below passes null.
    LaunchedEffect(castState.value.session) {
        castStateHolder?.invoke(castState.value.session)
    }

    LaunchedEffect(
        castState.value.status,
        castState.value.session,
        castState.value.mediaState.mediaData
    ) {
        mediaState.value = castState.value.mediaState.mediaData
    }

    // Runs only when the status changes. A dialog dismissed while still CONNECTED stays hidden
    // until the status moves away and back to CONNECTED.
    LaunchedEffect(castState.value.status) {
        connectedFlag.value = castState.value.status == ConnectionState.CONNECTED
    }

    CastConnectedDialog(
        visible = connectedFlag.value,
        modifier = Modifier
            .navigationBarsPadding()
            .padding(horizontal = Dimens.horizontalPadding, vertical = Dimens.verticalPadding),
        onDismiss = { connectedFlag.value = false }
    )
}

/**
 * Composes the whole main screen and turns effect flows, intent data and login state into
 * navigation. Most parameters are forwarded unchanged to the inner MainContent call inside the
 * Scaffold; the ones read here drive effects. Every call on viewModel is null-guarded, so with a
 * null view model the tracking, safe-mode, OTP, consent and telecom parts do nothing.
 */
@OptIn(ExperimentalMaterialNavigationApi::class)
@Composable
internal fun MainContent(
    viewModel: MainViewModel?,
    isExpanded: Boolean,
    applicationStatus: ApplicationStatus,
    maintenance: Maintenance,
    showTopBar: Boolean,
    launchTimeMillis: Long,
    startingNavigationMenu: TopLevelNavigationItem,
    navigationMenus: ImmutableList<TopLevelNavigationItem>,
    subNavigationRoutes: ImmutableList<TopLevelNavigationItem>,
    castDelegate: CastDelegate,
    userSubscriptionTypeFlow: StateFlow<*>,
    ispSubscriptionFlow: StateFlow<IspSubscriptionState>,
    intentStateFlow: MutableStateFlow<Intent?>,
    playerEventDispatcher: ActivityFunction?,
    authStateFlow: StateFlow<AuthState>,
    connectivityManager: ConnectivityMonitor,
    castError: ContentState?,
    switchLambda: NavigatorLambda?,
    castState: NavigatorLambda?,
    referenceDispatcher: ((String) -> Unit)?,
    aboutAppState: (() -> Unit)?,
    castSessionStateHolder: NavigatorLambda?,
    multiCaseLambda: ContextLambda?,
    isPipMode: Boolean,
    allowedCellularData: Boolean,
    adParams: String?,
    entries: SpecialPagesEntries,
    safeModeActivationStateFlow: StateFlow<SafeModeActivationState>,
    startSubscriptionFlowEffect: Flow<*>,
    openVoucherRedeemEffect: Flow<*>,
    openHowToWatchDeepLinkEffect: Flow<*>,
    openMySubscriptionDeepLinkEffect: Flow<*>,
    hasHandledDeepLinkPageName: Boolean,
    pendingQrApprovalToken: String,
    deepLinkContentId: String,
    startedWithVoucherDeepLink: Boolean,
    telecomsActivationStateFlow: StateFlow<TelecomsActivationState>,
    pendingSharedContentId: String?,
    hasHandledSharedContentId: Boolean
) {
    SystemBarsColors(
        statusBarColor = LocalColors.current.background,
        navigationBarColor = LocalColors.current.background
    )

    // Keyed on Unit, so the opened-screen tracker runs once per entry into composition, not on
    // each recomposition.
    LaunchedEffect(Unit) {
        viewModel?.let { MainScreenOpenedTracker(it)(this) }
    }

    val scaffoldState = rememberScaffoldState()
    val bottomSheetNavigator = rememberBottomSheetNavigator()
    val navController = rememberNavController()
    val snackbarManager = scaffoldState.snackbarHostState
    // Read so that the resources below follow configuration changes
    LocalConfiguration.current
    val resources = LocalContext.current.resources
    val coroutineScope = rememberCoroutineScope()
    // Rebuilt only when one of its inputs changes. Because resources is a key, a configuration
    // change gives a navigator holding the fresh resources.
    val appNavigator = remember(
        scaffoldState,
        bottomSheetNavigator,
        navController,
        snackbarManager,
        resources,
        coroutineScope
    ) {
        AppNavigator(
            scaffoldState,
            bottomSheetNavigator,
            navController,
            snackbarManager,
            resources,
            coroutineScope
        )
    }

    // The initial value comes from a direct connectivity query, so the first frame has a network
    // state before the flow emits.
    val statusState = connectivityManager.networkState.collectAsStateWithLifecycle(
        connectivityManager.currentState(connectivityManager.connectivityManager)
    )
    val authState = authStateFlow.collectAsStateWithLifecycle()
    val subscriptionState = userSubscriptionTypeFlow.collectAsStateWithLifecycle()
    val intentState = intentStateFlow.collectAsStateWithLifecycle()
    val safeModeState = safeModeActivationStateFlow.collectAsStateWithLifecycle()
    val ispState = ispSubscriptionFlow.collectAsStateWithLifecycle()
    val telecomsState = telecomsActivationStateFlow.collectAsStateWithLifecycle()
    // A snapshot for this composition; effects keyed on it restart when the user logs in or out.
    val loggedIn = authState.value.isLoggedIn
    // Uses the activity as the view-model store owner, so every screen in that activity shares
    // this TV-login view model and its state.
    val tvLoginViewModel: TvLoginViewModel = viewModel(LocalActivity.current as ComponentActivity)
    val tvLoginState = tvLoginViewModel.uiState.collectAsStateWithLifecycle()

    // A shared popup sink; the family-mode handler, the OTP rate-limit handling and the inner
    // content all receive it.
    val popupState = remember { mutableStateOf(PopupMessage(0, FeedbackType.None, null)) }
    val showSubscriptionDialog = remember { mutableStateOf(false) }
    // These State holders always carry the latest argument values, so code holding them reads the
    // newest deep-link id and voucher flag without being restarted.
    val deepLinkContentIdState = rememberUpdatedState(deepLinkContentId)
    val voucherDeepLinkState = rememberUpdatedState(startedWithVoucherDeepLink)
    val pendingToggleEffect = safeModeState.value.pendingToggleEffect

    // Restarts whenever the pending toggle effect changes. The handler gets a reset callback for
    // the family-mode controller, plus the popup state and navigator to react with.
    LaunchedEffect(pendingToggleEffect, block = FamilyModeEffectHandler({ viewModel?.familyModeController?.reset() }, safeModeState, popupState, appNavigator))

    // Runs each time the rate-limit flag flips, in either direction; the view model gets the full
    // telecom state and the popup state.
    LaunchedEffect(telecomsState.value.showOtpRateLimitError) {
        viewModel?.onOtpRateLimitError(telecomsState.value, popupState)
    }

    // Items flagged for logged-in or logged-out users only are shown in that state; unflagged items always
    val menuItems = remember(loggedIn, navigationMenus) {
        // Keeps only control-board-enabled items, then filters by login state. An item with both
        // flags set always passes, since one of the first two clauses holds whether logged in or
        // not. Recomputed only when login state or the menu list changes.
        navigationMenus.filter { it.isShowFromControlBoard }
            .filter {
                it.requireAuthentication && loggedIn ||
                    it.hiddenWhenUserAuthenticated && !loggedIn ||
                    !it.requireAuthentication && !it.hiddenWhenUserAuthenticated
            }
            .toImmutableList()
    }

    // Login is read from the flow at emission time rather than from loggedIn, so the route matches
    // the current state even though this effect is not restarted on login.
    LaunchedEffect(startSubscriptionFlowEffect) {
        startSubscriptionFlowEffect.collect {
            appNavigator.navigateToRoute(if (authStateFlow.value.isLoggedIn) "subscription" else "sign-in?proceed_to_subscription=true", false)
        }
    }

    // Each collector lives as long as its flow instance; a new flow object cancels the old
    // collector and starts a new one. The emitted value is ignored here and in the My Subscription
    // collector.
    LaunchedEffect(openVoucherRedeemEffect) {
        openVoucherRedeemEffect.collect {
            appNavigator.navigateToRoute("voucher_screen", false)
        }
    }

    LaunchedEffect(openHowToWatchDeepLinkEffect) {
        openHowToWatchDeepLinkEffect.collect {
            // Emissions that are not OpenHowToWatch are dropped; otherwise the content id and type
            // become query parameters of the route.
            if (it is OpenHowToWatch) appNavigator.navigateToRoute("how_to_watch_deeplink?contentId=${it.contentId}&contentType=${it.contentType}", false)
        }
    }

    LaunchedEffect(openMySubscriptionDeepLinkEffect) {
        openMySubscriptionDeepLinkEffect.collect {
            appNavigator.openMySubscription()
        }
    }

    val intent = intentState.value
    // Gives a token only for intent data whose path starts with /qr-login and whose token
    // parameter is not blank; anything else, including a null intent, gives null. Example:
    // /qr-login?token=abc gives abc, /qr-login?token= gives null.
    val token = remember(intent) {
        intentState.value?.data
            ?.takeIf { data -> data.path?.startsWith("/qr-login") == true }
            ?.getQueryParameter("token")
            ?.takeIf { !it.isBlank() }
    }
    // Also keyed on loggedIn, so approval for the same token starts again after a login or logout.
    LaunchedEffect(token, loggedIn) {
        if (token != null) tvLoginViewModel.onAction(StartApproval(token))
    }
    // Restarts when the scan token changes, so a new token navigates to sign-in again while a
    // prompt is still requested.
    LaunchedEffect(tvLoginState.value.shouldPromptLogin, tvLoginState.value.scanToken) {
        if (tvLoginState.value.shouldPromptLogin) appNavigator.navigateToRoute("sign-in?token=${tvLoginState.value.scanToken}", false)
    }
    // Starts approval of the pending token once the user is logged in and the token is non-blank.
    // It starts again whenever the scan token or approval result changes while both still hold.
    LaunchedEffect(
        loggedIn,
        pendingQrApprovalToken,
        tvLoginState.value.scanToken,
        tvLoginState.value.isApprovalSuccess
    ) {
        if (loggedIn && pendingQrApprovalToken.isNotBlank()) tvLoginViewModel.onAction(StartApproval(pendingQrApprovalToken))
    }
    LaunchedEffect(tvLoginState.value.isApprovalSuccess) {
        // Sets the subscription dialog flag to true only here, and clears the scan token in the
        // same step.
        if (tvLoginState.value.isApprovalSuccess) { showSubscriptionDialog.value = true; tvLoginViewModel.onAction(ClearScanToken) }
    }

    val context = LocalContext.current
    val activity = LocalActivity.current
    // Example: seven filtered items become eight, with moreMenuItem at index 4 and the former
    // fifth item moved to index 5. The contains check uses item equality, so a starting item that
    // differs in any field counts as absent and the first item is rewritten to carry its page id
    // and route. An empty list stays empty.
    val listMenu = remember(menuItems, startingNavigationMenu) {
        var items: List<TopLevelNavigationItem> = menuItems
        // More than five items: the "more" entry goes in the fifth slot
        if (items.size > 5) {
            val mutable = items.toMutableList()
            items = mutable
            mutable.add(4, moreMenuItem)
        }
        // The first item takes over the starting page when it is not in the menu
        if (!items.contains(startingNavigationMenu)) {
            items = items.mapIndexed { index, item ->
                if (index == 0) {
                    item.copy(
                        page = item.page.copy(id = startingNavigationMenu.page.id),
                        route = startingNavigationMenu.route
                    )
                } else item
            }
        }
        items.toImmutableList()
    }

    // Observes the back stack, so the route and selected index update on every navigation.
    val currentEntry by appNavigator.navController.currentBackStackEntryAsState()
    // Falls back to the first menu route before any destination exists, and to noop when the menu
    // is empty.
    val routeName = currentEntry?.destination?.route ?: listMenu.firstOrNull()?.route ?: "noop"
    // Picks the first menu route that the current route starts with, so a nested route such as
    // home/details selects the home slot. A match past index 4 and no match both give -1.
    val selectedIndex = remember(routeName, listMenu) {
        val routes = listMenu.map { it.route }
        val idx = routes.indexOfFirst { routeName.startsWith(it) }
        // Only the first five items are shown in the bar
        if (idx <= 4) idx else -1
    }

    // Restarts only for login, the three listed safe-mode fields and the selected tab, though the
    // whole current safe-mode state is passed on.
    LaunchedEffect(
        loggedIn,
        safeModeState.value.showSafeModeSwitch,
        safeModeState.value.activateSafeMode,
        safeModeState.value.isFamilyModeAwarenessSeen,
        selectedIndex
    ) {
        viewModel?.onSafeModeStateChanged(loggedIn, selectedIndex, safeModeState.value)
    }

    // Created once for this composition and handed to the inner content.
    val screenState = remember { HazeState() }

    // Uses the navigator's own scaffold state and leaves the snackbar host, FAB and drawer empty.
    // The content padding is applied to the result of the inner MainContent call.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        scaffoldState = appNavigator.scaffoldState,
        snackbarHost = {},
        floatingActionButton = {},
        floatingActionButtonPosition = FabPosition.End,
        drawerContent = null
    ) {
        MainContent(
            isExpanded,
            showTopBar,
            launchTimeMillis,
            castError,
            switchLambda,
            viewModel,
            screenState,
            appNavigator,
            applicationStatus,
            startingNavigationMenu,
            navigationMenus,
            subNavigationRoutes,
            castDelegate,
            allowedCellularData,
            userSubscriptionTypeFlow,
            ispSubscriptionFlow,
            telecomsActivationStateFlow,
            maintenance,
            castState,
            isPipMode,
            referenceDispatcher,
            aboutAppState,
            authStateFlow,
            adParams,
            entries,
            safeModeActivationStateFlow,
            pendingSharedContentId,
            listMenu,
            popupState,
            context,
            subscriptionState,
            hasHandledSharedContentId,
            activity,
            deepLinkContentIdState,
            voucherDeepLinkState,
            tvLoginViewModel,
            pendingQrApprovalToken,
            multiCaseLambda,
            statusState,
            showSubscriptionDialog,
            tvLoginState,
            ispState,
            safeModeState
        )(it)
    }

    // Intent deep links are handled only when the intent is not a QR-login link. When token turns
    // non-null this effect leaves composition and is cancelled. It restarts for each new intent
    // value and does nothing without a player event dispatcher.
    if (token == null) {
        LaunchedEffect(intentState.value) { playerEventDispatcher?.let { DeepLinkIntentHandler(intentState.value, appNavigator, it)(this) } }
    }

    // The cast session goes nowhere here, because the holder is null.
    CastEffects(castDelegate.stateFlow, null)

    // The consent sheet of consent-restricted content the user chose to play.
    val mainState = viewModel?.mainActivityStateFlow?.collectAsStateWithLifecycle()?.value
    // Shown only when the dialog flag is set and a consent status exists. The required consent
    // code falls back to an empty string when there is no pending media or code, and that same
    // code goes with the start-watching event.
    mainState?.userConsentStatus?.takeIf { mainState.showConsentUserDialog }?.let { response ->
        val code = mainState.tempMediaForConsent?.asset?.requiredConsentCode.orEmpty()
        ConsentDialogContent(response, code, true, { viewModel?.handleEvent(OnStartWatchingConsentedContent(code)) }, { viewModel?.handleEvent(OnCloseConsentBottomSheet(it)) })
    }
    // The telecom activation sheet (offer, code, success) while the activation asks for it.
    if (telecomsState.value.showBottomSheet) viewModel?.let { TelecomsActivationSheet(it, telecomsState.value) }

}

/**
 * Reads one snapshot of the flow, so a caller in composition is not recomposed when it changes.
 * Counts as activated only with a non-empty telecom name and a flow type other than NONE.
 */
fun isTelecomsActivated(scope: StateFlow<TelecomsActivationState>): Boolean {
    val value = scope.value
    return value.telecomName.isNotEmpty() && value.flowType != TelecomFlowType.NONE
}

/**
 * Plain value reads, not subscriptions; composables using these do not recompose on later
 * emissions.
 */
fun StateFlow<AuthState>.isLoggedIn(): Boolean {
    return value.isLoggedIn
}

fun StateFlow<Int>.valueAsInt(): Int {
    return value
}

/**
 * Inserted by listMenu after the login filter has run, so its boolean arguments play no part in
 * that filter.
 */
val moreMenuItem = TopLevelNavigationItem(
    "more",
    "hamburger",
    Page(template = Page.Template.MORE),
    false,
    false,
    "more"
)
