/*
 * Builds the app's root Compose screen together with a few shared composables and helpers.
 * MainScreen collects the application, player and main state flows from the view model. It hands
 * configuration, view-effect and logout handling to MainActivityContent and builds the navigation
 * host. It then applies theme colours and typography chosen from the application state and wraps
 * MainContent in AppTheme. The other composables draw an ad countdown bar, a sliding badge, a
 * scaffold with a top bar, a channel environment effect and a subscription row with logos and an
 * expiry warning, and the plain functions at the end read values by index, search attributes and
 * merge two CustomData objects.
 */
package app.player4

import actions.ScreenActions
import activity.ActivityHandler
import analytics.Ga4Service
import android.content.Intent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.FirstBaseline
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.compose.rememberNavController
import app1001.common.domain.model.device.AppInfo
import app1001.common.domain.model.isp.SubscriptionValidityState
import app1001.common.domain.model.subscription.SubscriptionLatestItem
import app1001.common.feature.main.MainActivityEvent
import app.cast.CastDelegate
import coil.compose.AsyncImage
import com.bitmovin.analytics.api.CustomData
import common.CustomEnvironmentEffect
import deeplink.DeeplinkHandler
import details.mirrorForRtl
import io.ktor.util.AttributeKey
import kotlinx.coroutines.flow.StateFlow
import localization.localizedString
import localization.packageTitle
import app.action.FamilyModeViewModel
import mainscreen.MainActivityContent
import mainscreen.MainContent
import navigation.FragmentProvider
import app.api.PlayerViewState
import player.VideoState
import screen.ScreenContent
import screen.ScreenTopBar
import screen.ScreenViewState
import style.currentAppColors
import theme.AppTheme
import theme.ArabicTypography
import theme.DefaultAppColors
import theme.DefaultTypography
import theme.DynamicTypography
import theme.LocalAppColors
import theme.SecondaryTextColor
import tv.app1001.android.R
import ui.SystemBarsColor

/**
 * Each state is read through collectAsState, so an emission from any of the three flows recomposes
 * this function and re-runs the theme and typography steps below. The family-mode flag lives in
 * rememberSaveable, so it survives configuration changes and recreation from saved state. The
 * navigation host gets only its current value, while MainContent gets the State object itself.
 */
@Composable
fun MainScreen(
    appInfo: AppInfo,
    viewModel: FamilyModeViewModel,
    ga4Service: Ga4Service?,
    castDelegate: CastDelegate,
    intentStateFlow: StateFlow<Intent?>,
    deeplinkHandler: DeeplinkHandler?,
    fragmentManager: FragmentProvider?,
    activity: ActivityHandler?,
    activityLifecycleContext: ActivityHandler?,
    applicationContext: ActivityHandler?
) {
    // Created once and passed to both the navigation host and MainContent, so both work on the
    // same back stack.
    val rememberNavigationController = rememberNavController()
    val applicationState = viewModel.applicationState.collectAsState()
    val playerState = viewModel.playerState.collectAsState()
    val mainState = viewModel.mainState.collectAsState()

    // Bound method reference: calling onEvent goes straight to viewModel.processEvent, the same
    // path the navigation host callback below uses.
    val onEvent = viewModel::processEvent
    val familyModeState = rememberSaveable { mutableStateOf(false) }

    MainActivityContent.HandleConfiguration(mainState.value, viewModel::reloadConfiguration)

    MainActivityContent.HandleViewEffects(
        viewModel.viewEffects,
        activity,
        activityLifecycleContext
    )

    MainActivityContent.HandleLogoutState(
        viewModel.logoutState,
        applicationContext
    )

    MainActivityContent.MainNavigationHost(
        rememberNavigationController,
        applicationState.value,
        familyModeState.value,
        appInfo,
        playerState.value,
        fragmentManager
    ) {
        // Runs when the navigation host invokes its trailing callback, sending an OpenSubscription
        // event that carries the appInfo passed into this call.
        onEvent(MainActivityEvent.OpenSubscription(appInfo))
    }

    // themeColors is the DefaultAppColors object itself, not a new value, so updateFrom acts on
    // that shared object and runs again with the latest overrides on every recomposition.
    val themeColors = DefaultAppColors
    val applicationThemeNavbar = applicationState.value.themeOverrides
    themeColors.updateFrom(applicationThemeNavbar)

    val dynamicTypographyComposeLocal = DynamicTypography
    val localeOption = applicationState.value.language
    // Only the exact code "ar" selects ArabicTypography; for example "en", or a regional code such
    // as "ar-EG", falls back to DefaultTypography.
    val dynamicTypographyComposeLocalValue = if (localeOption == "ar") ArabicTypography else DefaultTypography

    // Update the dynamicTypographyComposeLocal with the new value
    dynamicTypographyComposeLocal.typography = dynamicTypographyComposeLocalValue

    // Colours and typography are set above, earlier in the same composition, so MainContent and
    // everything under it read the values just applied.
    AppTheme(themeColors, dynamicTypographyComposeLocal) {
        MainContent(
            ga4Service,
            viewModel,
            applicationState,
            rememberNavigationController,
            castDelegate,
            onEvent,
            familyModeState,
            intentStateFlow,
            deeplinkHandler,
            playerState
        )
    }
}

/**
 * Shows play/pause and mute buttons, a read-only progress slider, a seconds countdown and an
 * "index/count" label while an ad plays, and draws nothing otherwise.
 */
@Composable
fun AdsCountdownBar(
    modifier: Modifier,
    playerViewState: State<PlayerViewState>,
    toggleAdsMuteUnMute: () -> Unit
) {
    // Each derivedStateOf reads a single field, so readers of one value are not invalidated when
    // some other field of the player state changes.
    val isAdPlaying = remember { derivedStateOf { playerViewState.value.isAdPlaying } }
    val adPosition = remember { derivedStateOf { playerViewState.value.adPosition } }
    val adDuration = remember { derivedStateOf { playerViewState.value.adDuration } }
    val playPauseIcon = remember { derivedStateOf { playerViewState.value.playPauseIcon } }
    val muteIcon = remember { derivedStateOf { playerViewState.value.muteIcon } }

    // An adCount above 1 picks the plural resource, and 0 or 1 picks the singular one.
    val adsCountText = if (playerViewState.value.adCount > 1) R.string.Ads else R.string.ad
    val localizedUIString = stringResource(adsCountText)
    // localizedUIString is a key, so a switch between the singular and plural string, or a locale
    // change, rebuilds the counter text.
    val adCounter = remember(localizedUIString) {
        derivedStateOf {
            "${playerViewState.value.adIndex}/${playerViewState.value.adCount} $localizedUIString"
        }
    }

    // Returning here leaves the remember calls below out of the composition, so percent and
    // remainingTime are dropped when an ad ends and start fresh for the next ad.
    if (!isAdPlaying.value) return

    val percent = remember { mutableFloatStateOf(0.0f) }

    // Remaining ad time in seconds, shown as "00 : ss"
    val remainingTime = remember(adPosition.value) {
        // Rebuilt only when adPosition changes. With adDuration 30 and adPosition 12000, remaining
        // is 18 and the text is "00 : 18"; with adPosition 25000 it is 5, padded to "00 : 05".
        val remaining = (adDuration.value - adPosition.value / 1000).toInt()
        mutableStateOf("00 : " + if (remaining < 10) "0$remaining" else "$remaining")
    }

    Column(
        modifier = Modifier.fillMaxWidth().padding(10.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The weighted spacer takes the column's free vertical space, so the control row sits at
        // the bottom of the column.
        Spacer(modifier = Modifier.weight(1f))
        // Only this row receives the caller's modifier; the outer column keeps its own full width
        // and 10 dp padding.
        Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
            Button(
                onClick = {},
                modifier = Modifier.size(50.dp),
                colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent),
                elevation = ButtonDefaults.buttonElevation(defaultElevation = 0.dp)
            ) {
                Icon(painter = painterResource(playPauseIcon.value), contentDescription = null)
            }
            // Forwards to the caller's toggle. The icon comes from the player state, so it changes
            // only when that state reports a new muteIcon.
            Button(
                onClick = { toggleAdsMuteUnMute() },
                modifier = Modifier.size(50.dp),
                colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent),
                elevation = ButtonDefaults.buttonElevation(defaultElevation = 0.dp)
            ) {
                Icon(painter = painterResource(muteIcon.value), contentDescription = null)
            }
            // Position and range use the same scale as the countdown: adPosition divided by 1000
            // against 0..adDuration, so position 12000 with duration 30 places the thumb at 12 of
            // 30. Because the slider is disabled, it only shows progress, and the disabled colours
            // give it the app's primary and onBackground tones.
            Slider(
                value = (adPosition.value / 1000).toFloat(),
                onValueChange = { percent.floatValue = it },
                modifier = Modifier.padding(8.dp).weight(1f),
                enabled = false,
                valueRange = 0f..adDuration.value.toFloat(),
                colors = SliderDefaults.colors(
                    disabledThumbColor = currentAppColors().primary,
                    disabledActiveTrackColor = currentAppColors().primary,
                    disabledInactiveTrackColor = currentAppColors().onBackground
                )
            )
            Text(
                text = remainingTime.value,
                modifier = Modifier.padding(8.dp),
                color = currentAppColors().onBackground
            )
            // For example adIndex 2 and adCount 3 give "2/3" followed by the plural string.
            Text(
                text = adCounter.value,
                modifier = Modifier.padding(8.dp),
                color = currentAppColors().onBackground
            )
        }
    }
}

/**
 * Both transitions offset by the badge's own full width toward positive x, combined with a fade. A
 * 60 px wide badge therefore starts 60 px to the right, slides into place while fading in, and
 * leaves the same way.
 */
@Composable
fun AnimatedBadge(
    visible: Boolean,
    modifier: Modifier,
    content: @Composable AnimatedVisibilityScope.() -> Unit
) {
    AnimatedVisibility(
        visible = visible,
        modifier = modifier,
        enter = slideInHorizontally(initialOffsetX = { it }) + fadeIn(),
        exit = slideOutHorizontally(targetOffsetX = { it }) + fadeOut(),
        content = content
    )
}

@Composable
fun ScaffoldContent(
    viewState: ScreenViewState,
    onBack: (() -> Unit)?,
    actions: ScreenActions?
) {
    // Sets both system bars to the current theme background before the scaffold is laid out, so
    // the bars match the screen colour.
    SystemBarsColor(
        statusBarColor = LocalAppColors.current.background,
        navigationBarColor = LocalAppColors.current.background
    )

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = { ScreenTopBar(onBack) }
    ) {
        ScreenContent(viewState, actions)
    }
}

/**
 * Draws no UI of its own. It collects activityState and passes the current channel and custom
 * environment to CustomEnvironmentEffect, recomposing whenever activityState emits.
 */
@Composable
fun ChannelHeader(
    viewModel: FamilyModeViewModel,
) {
    val stateFlow = viewModel.activityState
    val activityState = stateFlow.collectAsState()

    CustomEnvironmentEffect(
        activityState.value.channel,
        activityState.value.customEnv
    )
}

/**
 * Shows a subscription record with its provider logos.
 *
 * @param item the subscription item
 * @param providerLogos logo URLs by provider key
 * @param onItemClick called with the eligibility code, the payment label and the id on click
 */
@Composable
fun SubscriptionItem(
    item: SubscriptionLatestItem,
    providerLogos: Map<String, String>,
    onItemClick: (Int, String, Int) -> Unit
) {
    // A missing eligibility code becomes 1 and a missing id becomes 0, so the click callback
    // always receives non-null values.
    val provSvcId = item.eligibilityCode ?: 1
    val id = item.id ?: 0
    // Both values prefer ispName and then paymentMethod. payInfo falls back to an empty string,
    // while provider stays null when both are missing, which leaves the "subscribed via" text with
    // an empty provider name.
    val payInfo = item.ispName ?: item.paymentMethod ?: ""
    val provider = item.ispName ?: item.paymentMethod
    val formettedProvider = provider?.let { localizedString(it) }
    val packageName = stringResource(R.string.packageName, packageTitle(provSvcId))
    val validityState = item.getSubscriptionValidityState(item)

    // A null or blank ispName gives no key. Otherwise the name is lowercased, so "Example" looks
    // up the entry "example" in providerLogos.
    val ispKey = item.ispName?.takeIf { it.isNotBlank() }?.lowercase()
    // The "1001" logo comes first when present, and listOfNotNull drops missing entries, so the
    // list holds zero, one or two URLs.
    val logoUrls = listOfNotNull(providerLogos["1001"], ispKey?.let { providerLogos[it] })

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onItemClick(provSvcId, payInfo, id) },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Logos overlap slightly
        Row(
            horizontalArrangement = Arrangement.spacedBy((-4).dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The negative spacing of the enclosing row makes the second logo overlap the first by
            // 4 dp.
            for (logoUrl in logoUrls.take(2)) {
                AsyncImage(
                    model = logoUrl,
                    contentDescription = null,
                    modifier = Modifier.size(40.dp).clip(CircleShape)
                )
            }
        }
        Column(
            modifier = Modifier.weight(1f).padding(horizontal = 12.dp),
            verticalArrangement = Arrangement.spacedBy(2.dp)
        ) {
            Text(
                text = packageName,
                style = TextStyle(
                    color = LocalAppColors.current.titleText,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    letterSpacing = 0.3.sp,
                    lineHeight = 24.sp
                )
            )
            Text(
                text = stringResource(R.string.subscribedVia, formettedProvider.orEmpty()),
                style = TextStyle(
                    color = SecondaryTextColor,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Normal,
                    letterSpacing = 0.3.sp,
                    lineHeight = 16.sp
                )
            )
        }
        // Only the ExpiringSoon state adds the warning icon; every state shows the trailing arrow.
        if (validityState == SubscriptionValidityState.ExpiringSoon) {
            Icon(
                painter = painterResource(R.drawable.warning_icon),
                contentDescription = null,
                modifier = Modifier.size(20.dp).alignBy(FirstBaseline),
                tint = Color.Unspecified
            )
        }
        Icon(
            painter = painterResource(R.drawable.arrow_left),
            contentDescription = null,
            modifier = Modifier.size(24.dp).mirrorForRtl(),
            tint = LocalAppColors.current.onBackground
        )
    }
}

/**
 * Both j and a receive the same index, and their results are combined by je.b_2.e; the index is
 * not checked here.
 */
fun ge.e_2.classIdAt(index: Int): je.b_2 {
    return je.b_2.e(j(index), a(index))
}

// Returns the first attribute value of type uc.a_2, or its default instance
fun mc.a_2.getEnhancedVideoFormat(): uc.a_2 = (mc.g_2.a(this) as zc.l)
    .d()
    .asSequence()
    .mapNotNull { (mc.g_2.a(this) as zc.l).f(it as AttributeKey<Any>) as? uc.a_2 }
    .firstOrNull() ?: uc.a_2.a

/**
 * Passes the string read at index straight to je.f_2.d, and nothing here checks the index or the
 * string.
 */
fun ge.e_2.getVideoProperties(index: Int): je.f_2 {
    return je.f_2.d(getString(index))
}

/**
 * Merges two CustomData field by field, taking each value from [customData]
 * and falling back to [existingCustomData] where it is missing.
 */
fun mergeCustomData(
    customData: CustomData?,
    existingCustomData: CustomData?
): CustomData {
    // Each ?: keeps customData's value when it is non-null and only otherwise takes the existing
    // one. For example, if customData.a is null and existingCustomData.a is set, the result has
    // the existing a, but when both are set customData's a wins. A field null in both stays null,
    // and with both arguments null the result has every listed field null.
    return CustomData(
        customData?.a ?: existingCustomData?.a,
        customData?.b ?: existingCustomData?.b,
        customData?.c ?: existingCustomData?.c,
        customData?.d ?: existingCustomData?.d,
        customData?.e ?: existingCustomData?.e,
        customData?.f ?: existingCustomData?.f,
        customData?.g ?: existingCustomData?.g,
        customData?.h ?: existingCustomData?.h,
        customData?.i ?: existingCustomData?.i,
        customData?.j ?: existingCustomData?.j,
        customData?.k ?: existingCustomData?.k,
        customData?.l_2 ?: existingCustomData?.l_2,
        customData?.m ?: existingCustomData?.m,
        customData?.n ?: existingCustomData?.n,
        customData?.o ?: existingCustomData?.o,
        customData?.p ?: existingCustomData?.p,
        customData?.q ?: existingCustomData?.q,
        customData?.r ?: existingCustomData?.r,
        customData?.s ?: existingCustomData?.s,
        customData?.t ?: existingCustomData?.t,
        customData?.u ?: existingCustomData?.u,
        customData?.v ?: existingCustomData?.v,
        customData?.w ?: existingCustomData?.w,
        customData?.x ?: existingCustomData?.x,
        customData?.y ?: existingCustomData?.y,
        customData?.z ?: existingCustomData?.z,
        customData?.A ?: existingCustomData?.A,
        customData?.B ?: existingCustomData?.B,
        customData?.C ?: existingCustomData?.C,
        customData?.D ?: existingCustomData?.D,
        customData?.E ?: existingCustomData?.E,
        customData?.F ?: existingCustomData?.F,
        customData?.G ?: existingCustomData?.G,
        customData?.H ?: existingCustomData?.H,
        customData?.I ?: existingCustomData?.I,
        customData?.J ?: existingCustomData?.J,
        customData?.L ?: existingCustomData?.L,
        customData?.M ?: existingCustomData?.M,
        customData?.Q ?: existingCustomData?.Q,
        customData?.V ?: existingCustomData?.V,
        customData?.W ?: existingCustomData?.W,
        customData?.X ?: existingCustomData?.X,
        customData?.Y ?: existingCustomData?.Y,
        customData?.Z ?: existingCustomData?.Z,
        customData?.k0 ?: existingCustomData?.k0,
        customData?.m0 ?: existingCustomData?.m0,
        customData?.n0 ?: existingCustomData?.n0,
        customData?.o0 ?: existingCustomData?.o0,
        customData?.p0 ?: existingCustomData?.p0,
        customData?.q0 ?: existingCustomData?.q0,
        customData?.r0 ?: existingCustomData?.r0
    )
}
