/*
 * Stores every argument of one MainScreen call as a private value and replays them through
 * Content, so the same call can be composed again from a stored object without the caller
 * supplying its inputs. There is no logic beyond the forwarding. The constructor's value order
 * mirrors the order in which Content hands them on, and the two must be kept in step by hand.
 */
package app.main

import androidx.compose.runtime.Composable
import app1001.common.domain.model.cms.ApplicationStatus
import app1001.common.domain.model.cms.SpecialPagesEntries
import app1001.common.domain.model.mika.Maintenance
import Ue.d_2
import Ue.u0_2
import kotlinx.coroutines.flow.StateFlow
import app.api.TopLevelNavigationItem
import app.cache.CacheStore
import app.cast.playback.PlaybackController
import app.dispatch5.SwitchLambda
import app.geoblock.GeoBlockNavigator
import app.player.compose.PlayerState
import app.snackbar.AppSnackbarHost
import app.theme.AppTypography
import app.ui.compose2.ContentRouter
import app.ui.compose2.SafeModeRouter
import app.ui.compose2.ValueHolder
import app.ui.unit.ContentState

/**
 * Calls the main screen again with the arguments it was first composed with.
 */
internal class MainScreenWrapper(
    private val navigationHost: SwitchLambda,
    private val isOnlineMode: Boolean,
    private val appStatus: ApplicationStatus,
    private val maintenanceInfo: Maintenance?,
    private val isAuthenticated: Boolean,
    private val sessionTimeout: Long,
    private val session: TopLevelNavigationItem,
    private val lightColors: ValueHolder,
    private val darkColors: ValueHolder,
    private val typographyStyle: AppTypography,
    private val headerState: StateFlow<*>,
    private val footerState: StateFlow<*>,
    private val scaffoldState: u0_2,
    private val snackbarHost: AppSnackbarHost,
    private val sheetState: StateFlow<*>,
    private val cacheStore: CacheStore,
    private val contentStatus: ContentState,
    private val geoBlockNavigator: GeoBlockNavigator,
    private val ispRouter: ContentRouter,
    private val qrLoginHandler: SafeModeRouter,
    private val videoController: PlaybackController,
    private val safeModeRouter: ContentRouter,
    private val playerState: PlayerState,
    private val showBanner: Boolean,
    private val showDialog: Boolean,
    private val title: String,
    private val specialPages: SpecialPagesEntries?,
    private val toastState: StateFlow<*>,
    private val stateFlowA: d_2,
    private val stateFlowB: d_2,
    private val stateFlowC: d_2,
    private val stateFlowD: d_2,
    private val isTv: Boolean,
    private val deepLink: String,
    private val referrer: String,
    private val isDebug: Boolean,
    private val bannerState: StateFlow<*>,
    private val contentId: String,
    private val isSplashShown: Boolean
) {
    // Content keeps no state of its own; any recomposition comes from the StateFlows and state
    // holders inside the stored values, and since every field is a val, each call passes the same
    // references.
    @Composable
    fun Content() {
        // Arguments are positional, and several neighbours share a type (stateFlowA to stateFlowD,
        // the StateFlow<*> values, ispRouter and safeModeRouter, the Boolean and String values),
        // so swapping two of them here or in MainScreen's parameters still compiles and passes the
        // wrong value.
        MainScreen(
            navigationHost,
            isOnlineMode,
            appStatus,
            maintenanceInfo,
            isAuthenticated,
            sessionTimeout,
            session,
            lightColors,
            darkColors,
            typographyStyle,
            headerState,
            footerState,
            scaffoldState,
            snackbarHost,
            sheetState,
            cacheStore,
            contentStatus,
            geoBlockNavigator,
            ispRouter,
            qrLoginHandler,
            videoController,
            safeModeRouter,
            playerState,
            showBanner,
            showDialog,
            title,
            specialPages,
            toastState,
            stateFlowA,
            stateFlowB,
            stateFlowC,
            stateFlowD,
            isTv,
            deepLink,
            referrer,
            isDebug,
            bannerState,
            contentId,
            isSplashShown
        )
    }
}
