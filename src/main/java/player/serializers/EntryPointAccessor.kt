/*
 * Builds the app's root screen by collecting a view model's state flows with lifecycle awareness
 * and turning each flag into the visibility of one of many stacked dialogs, with every user action
 * sent back as a `MainActivityEvent`. A generic tab container keeps the outgoing and incoming
 * states of a `Transition` composed side by side until the transition settles, then prunes back to
 * one. A subtitle cue is mapped field by field into WebVTT-style cue settings, with special
 * sentinel values becoming automatic defaults. Finally, Hilt components are unwrapped from an
 * activity to assemble a view model factory.
 */
package player.serializers

import android.text.Layout

import androidx.activity.ComponentActivity
import androidx.collection.MutableScatterMap
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.util.fastForEach
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState

import app1001.common.domain.model.isp.ContentProviderType
import app1001.common.domain.model.isp.RestrictionType
import app1001.common.feature.main.MainActivityEvent

import app.action.FamilyModeViewModel
import alerts.FamilyModeDialog
import alerts.LaLigaPartnershipDialog
import b2b.B2bScreen
import common.WarningDialog
import consent.ConsentDialog
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import app.viewmodel.HiltViewModelFactory
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import di.ActivityComponentImpl
import dialogs.NetworkDialog
import dialogs.VpnDialog
import dialogs.YangoConsentDialog
import grace.GracePeriodDialog
import inject.ViewModelComponentBuilderImpl
import isp.IspSwitchDialog
import kotlinx.coroutines.flow.asStateFlow
import osn.OsnConsentDialog
import premium.PremiumContentDialog
import profile.ProfileCheckDialog
import app.ui.compose2.RatingDialog
import restriction.TodPremiumDialog
import app.subtitle.Cue
import subtitle.CueAlignment
import subtitle.CueDirection
import subtitle.CueLineType
import telecoms.TelecomsActivationDialog
import tod.TodConsentDialog
import update.StoreUpdateDialog
import util.AppInitScreen
import app.cue.settings.AutoLineValue
import app.cue.settings.AutoPositionValue
import vtt.VttAlignment
import vtt.VttCueSettings
import vtt.VttDirection
import vtt.VttLineAlignment
import app.cue.settings.VttLineNumber
import app.cue.settings.VttPositionNumber
import vtt.VttTextAlignment

import java.util.Objects

import tv.app1001.android.R

/**
 * Each collected value recomposes this function when its flow emits, and only while the lifecycle
 * is at least started. The dialogs all read from these snapshots, so they never query the view
 * model directly.
 */
@Composable
fun MainScreen(
    viewModel: FamilyModeViewModel,
    navController: NavHostController,
) {
    val context = LocalContext.current
    val currentBackStackEntry by navController.currentBackStackEntryAsState()
    val lifecycleState by viewModel.state.collectAsStateWithLifecycle()
    val showContentProviderErrorDialog by viewModel.showContentProviderErrorDialog.collectAsStateWithLifecycle()
    val showContentProviderErrorDialogContext by viewModel.showContentProviderErrorDialogContext.collectAsStateWithLifecycle()
    val ispActivationState by viewModel.ispActivationState.collectAsStateWithLifecycle()
    val telecomsActivationState by viewModel.telecomsState.collectAsStateWithLifecycle()
    val contentProviderType by viewModel.contentProviderType.collectAsStateWithLifecycle()
    // `asStateFlow` only exists on `MutableStateFlow`, so this collects a read-only view of a
    // mutable flow held by the view model.
    val initialized by viewModel.initialized.asStateFlow().collectAsStateWithLifecycle()
    val safeModeState by viewModel.safeMode.collectAsStateWithLifecycle()
    val showFamilyModeDialog by viewModel.showFamilyModeDialog.collectAsStateWithLifecycle()
    val laligaRatingState by viewModel.laligaRatingState.collectAsStateWithLifecycle()
    val b2bState by viewModel.b2bState.collectAsStateWithLifecycle()
    // `route` is null before any destination is on the back stack. In that case `route !=
    // "splash"` below evaluates to true.
    val route = currentBackStackEntry?.destination?.route
    // Almost every dialog callback funnels through this one sink. The OSN, Yango and TOD consent
    // dialogs below look up their own provider in `showContentProviderDialog` and stay hidden
    // (`false`) when the map has no entry for it. All three share the single
    // `isActivationButtonLoading` flag.
    val onEvent: (MainActivityEvent) -> Unit = viewModel::processEvent

    // With `AnimatedVisibility` the dialog stays composed during its exit animation after the flag
    // turns false, not only while it is visible.
    AnimatedVisibility(
        visible = showContentProviderErrorDialog,
        enter = fadeIn() + expandVertically() + scaleIn(),
        exit = fadeOut() + shrinkVertically() + scaleOut(),
    ) {
        ContentProviderErrorDialog(context, showContentProviderErrorDialogContext)
    }
    // This uses the same enter/exit animation pair as the dialog above, driven by
    // `isActivationError` instead of a dedicated flag.
    AnimatedVisibility(
        visible = ispActivationState.isActivationError,
        enter = fadeIn() + expandVertically() + scaleIn(),
        exit = fadeOut() + shrinkVertically() + scaleOut(),
    ) {
        IspActivationErrorDialog(onEvent)
    }

    // Osn consent dialog
    OsnConsentDialog(
        ispActivationState.showContentProviderDialog[ContentProviderType.OSN] ?: false,
        { onEvent(MainActivityEvent.ContentProviderDialogConfirmed(ContentProviderType.OSN)) },
        { onEvent(MainActivityEvent.ContentProviderDialogDismissed(ContentProviderType.OSN)) },
        { onEvent(MainActivityEvent.ContentProviderCodeEntered(ContentProviderType.OSN, it)) },
        ispActivationState.isActivationButtonLoading,
    )

    // Yango consent dialog
    YangoConsentDialog(
        ispActivationState.showContentProviderDialog[ContentProviderType.YANGO] ?: false,
        { onEvent(MainActivityEvent.ContentProviderDialogConfirmed(ContentProviderType.YANGO)) },
        { onEvent(MainActivityEvent.ContentProviderDialogDismissed(ContentProviderType.YANGO)) },
        { onEvent(MainActivityEvent.ContentProviderCodeEntered(ContentProviderType.YANGO, it)) },
        ispActivationState.isActivationButtonLoading,
    )

    // Tod consent dialog
    TodConsentDialog(
        ispActivationState.showContentProviderDialog[ContentProviderType.TOD] ?: false,
        { onEvent(MainActivityEvent.ContentProviderDialogConfirmed(ContentProviderType.TOD)) },
        { onEvent(MainActivityEvent.ContentProviderDialogDismissed(ContentProviderType.TOD)) },
        { onEvent(MainActivityEvent.ContentProviderCodeEntered(ContentProviderType.TOD, it)) },
        ispActivationState.isActivationButtonLoading,
    )

    // Telecoms activation dialog
    TelecomsActivationDialog(
        telecomsActivationState = telecomsActivationState,
        onAccept = { onEvent(MainActivityEvent.TelecomsLoginClicked) },
        onDeviceAlreadyBound = { onEvent(MainActivityEvent.DeviceAlreadyBound(it)) },
        onSwitchAccountClicked = { onEvent(MainActivityEvent.SwitchAccountClicked) },
        hideDialog = { onEvent(MainActivityEvent.TelecomsDialogHidden) },
        onIspLoginFailureConfirm = { onEvent(MainActivityEvent.IspLoginFailureConfirmed) },
        onIspLoginFailureCancel = { onEvent(MainActivityEvent.IspLoginFailureCancelled) },
    )

    // The second callback captures the `lifecycleState` from this composition, so the event
    // carries the state as it was when the dialog was drawn.
    ProfileCheckDialog(
        lifecycleState.showProfileCheckDialog,
        { onEvent(MainActivityEvent.CheckProfileValid) },
        { onEvent(MainActivityEvent.CheckStateValid(lifecycleState)) },
    )

    NetworkDialog(
        lifecycleState.showNetworkDialog,
        { onEvent(MainActivityEvent.NetworkDialogConfirmed) },
        { onEvent(MainActivityEvent.NetworkDialogDismissed) },
    )

    // Both premium dialogs read the same `showPremiumDialog` value: this one is flagged only for
    // `GeneralRestriction`, and the next one is visible only for `TODRestriction`.
    PremiumContentDialog(
        contentProviderType,
        lifecycleState.showPremiumDialog.premiumContentType.packageType,
        lifecycleState.showPremiumDialog is RestrictionType.GeneralRestriction,
        { onEvent(MainActivityEvent.PremiumDialogConfirmed) },
        { onEvent(MainActivityEvent.PremiumDialogDismissed) },
    )
    TodPremiumDialog(
        isDialogVisible = lifecycleState.showPremiumDialog is RestrictionType.TODRestriction,
        onDismissPremiumDialog = { onEvent(MainActivityEvent.TodPremiumDialogDismissed) },
    )

    // The init screen needs all three conditions. For example, with `initialized` true and modal
    // visible, route `"splash"` hides it, while a null route shows it.
    AppInitScreen(initialized && route != "splash" && lifecycleState.isModalVisible)

    // Only the second element of the `content` pair is passed on.
    RatingDialog(
        laligaRatingState.isVisible,
        laligaRatingState.content.second,
        { onEvent(MainActivityEvent.RateDialogClicked) },
        { onEvent(MainActivityEvent.RateDialogDismissed(it)) },
        null,
    )

    // This is the single dialog whose callback bypasses `onEvent` and calls the view model setter
    // directly.
    FamilyModeDialog(
        showFamilyModeDialog,
        lifecycleState.userConsent,
        viewModel::setFamilyModeConsent,
    )

    // Safe mode warning dialog
    if (safeModeState.showSafeModeWarningDialog) {
        // Unlike the other dialogs, this one is composed only inside the `if`, rather than always
        // composed and given a visibility flag.
        WarningDialog(
            R.string.safeModeWarningTitle,
            onConfirm = { onEvent(MainActivityEvent.SafeModeWarningConfirmed) },
            onDismiss = { onEvent(MainActivityEvent.SafeModeWarningDismissed) },
        )
    }

    // Visibility requires a non-null `gracePeriodStatus`, but the status is still passed as is, so
    // the dialog receives null whenever it is hidden for that reason.
    GracePeriodDialog(
        lifecycleState.isModalVisible && lifecycleState.gracePeriodStatus != null,
        lifecycleState.gracePeriodStatus,
        lifecycleState.currentPackage,
        lifecycleState.providerName,
        { onEvent(MainActivityEvent.GracePeriodConfirmed) },
        { onEvent(MainActivityEvent.GracePeriodCancelled) },
        { onEvent(MainActivityEvent.GracePeriodDismissed) },
        { onEvent(MainActivityEvent.ExtendProviderSubscription) },
    )

    // Consent dialog
    ConsentDialog(
        consent = lifecycleState.consentResponse,
        policyKeyVersion = lifecycleState.policyKeyVersion,
        showDialog = lifecycleState.showConsentDialog,
        onAccept = { onEvent(MainActivityEvent.TermsAccepted(it)) },
        onDecline = { onEvent(MainActivityEvent.TermsDeclined(it)) },
    )

    // The dialog shows only when its flag is set, the modal is visible, and
    // `isBackSessionConsumed` is false.
    LaLigaPartnershipDialog(
        lifecycleState.showLaLigaPartnershipDialog && lifecycleState.isModalVisible && !lifecycleState.isBackSessionConsumed,
        { onEvent(MainActivityEvent.LaLigaPartnershipConsent) },
        { onEvent(MainActivityEvent.LaLigaPartnershipDecline) },
    )

    // ISP switch dialog
    IspSwitchDialog(
        lifecycleState.userProfile.subscription.ispNamesList,
        lifecycleState.shouldShowIspDialog,
        { onEvent(MainActivityEvent.IspDialogConfirmed) },
        { onEvent(MainActivityEvent.IspDialogDismissed) },
    )

    StoreUpdateDialog(
        lifecycleState.showStoreUpdateDialog,
        { onEvent(MainActivityEvent.StoreUpdateDialogHidden) },
    )

    VpnDialog(
        lifecycleState.isVpnDialogShown,
        { onEvent(MainActivityEvent.VpnDialogConfirmed) },
        { onEvent(MainActivityEvent.VpnSettingsRedirect) },
        { onEvent(MainActivityEvent.VpnDialogDismissed) },
    )
    // The whole B2B state and the event sink are handed over unchanged.
    B2bScreen(
        state = b2bState,
        event = onEvent,
    )
}

/**
 * The string itself becomes the transition's state, so changing `text` starts a transition from
 * the old string to the new one. Because `itemsProvider` keeps its identity default, each tab is
 * keyed by its string.
 */
@Composable
fun TextTabs(
    text: String,
    modifier: Modifier = Modifier,
    state: FiniteAnimationSpec<Float> = tween(),
    content: @Composable (String) -> Unit,
) {
    KeyedTabs(
        menuState = updateTransition(text),
        modifier = modifier,
        state = state,
        content = content,
    )
}

/**
 * While the transition runs, every state still on screen stays composed. Trace from A to B: the
 * target B has no slot, so the list becomes [A, B] and slots are rebuilt for both. Once current
 * equals target B, A is pruned and slots are cleared, then rebuilt for [B]. On the first
 * composition the list is [A] and slots are empty, so only the slot-building step runs.
 */
@Composable
fun <T> KeyedTabs(
    menuState: Transition<T>,
    modifier: Modifier = Modifier,
    state: FiniteAnimationSpec<Float> = tween(),
    itemsProvider: (T) -> Any? = { it },
    content: @Composable (T) -> Unit,
) {
    // This is a `SnapshotStateList`, so adding or removing tabs triggers recomposition. It is
    // seeded with the state shown at first composition.
    val rememberedTabs = remember { SnapshotStateList<T>().apply { add(menuState.currentState) } }
    // The map is plain, non-snapshot state. It is always rebuilt in the same pass that changes
    // `rememberedTabs`, so the two stay in step.
    val slots = remember { MutableScatterMap<T, @Composable () -> Unit>() }

    // Once the transition has settled, only the target entry is kept
    if (menuState.currentState == menuState.targetState) {
        // Skipping when the list is already exactly [target] avoids clearing and rebuilding the
        // slots on every recomposition after settling.
        if (!(rememberedTabs.size == 1 && rememberedTabs[0] == menuState.targetState)) {
            rememberedTabs.removeAll { it != menuState.targetState }
            // Clearing here forces the block below to rebuild the slot for the remaining target.
            slots.clear()
        }
    }

    if (!slots.containsKey(menuState.targetState)) {
        // Entries are matched by `itemsProvider` key, not by equality of `T`. A new target with an
        // existing key replaces that entry in place, keeping its position and its composition key.
        val index = rememberedTabs.indexOfFirst { itemsProvider(it) == itemsProvider(menuState.targetState) }
        if (index == -1) {
            rememberedTabs.add(menuState.targetState)
        } else {
            rememberedTabs[index] = menuState.targetState
        }
        // Every slot is recreated so each lambda calls `KeyedTabItems` with the current
        // transition, spec, its own entry and `content`.
        slots.clear()
        rememberedTabs.fastForEach { tabKey ->
            slots[tabKey] = {
                KeyedTabItems(menuState, state, tabKey, content)
            }
        }
    }

    // Tabs are drawn in list order inside one `Box`, so a newly added target sits on top of older
    // ones.
    Box(modifier = modifier) {
        rememberedTabs.fastForEach { tabKey ->
            key(itemsProvider(tabKey)) {
                // The provided key ties each tab's composition to its state, so adding or pruning
                // other tabs does not restart it. A tab without a slot is skipped.
                slots[tabKey]?.invoke()
            }
        }
    }
}

/**
 * `-Float.MAX_VALUE` in `line`, `position` or `outlineWidth` is treated as unset and mapped to an
 * automatic or default value.
 */
fun Cue.toTextStyle(): VttCueSettings {
    // The line value depends on its type. `LineTypeNumber` keeps the raw line number, while any
    // other type is read as a fraction and scaled to a percentage, e.g. 0.85 becomes 85.
    val line = if (this.line == -Float.MAX_VALUE) {
        AutoLineValue
    } else if (lineType == CueLineType.LineTypeNumber) {
        VttLineNumber(this.line)
    } else {
        VttLineNumber(this.line * 100)
    }

    // Line alignment is derived from `textStyle` only for fractional lines; numbered lines always
    // get `Start`.
    val lineAlign = if (lineType == CueLineType.LineTypeFraction) {
        when (textStyle) {
            CueAlignment.CENTER -> VttLineAlignment.Center
            CueAlignment.END -> VttLineAlignment.End
            else -> VttLineAlignment.Start
        }
    } else {
        VttLineAlignment.Start
    }

    // The position fraction becomes a percentage, e.g. 0.5 becomes 50.
    val position = if (this.position == -Float.MAX_VALUE) {
        AutoPositionValue
    } else {
        VttPositionNumber(this.position * 100)
    }

    // `snapToLines` is true only for numbered lines. Font size is 100 when unset, otherwise `100 *
    // outlineWidth`, e.g. 0.8 becomes 80. Any direction other than the two listed becomes `Unset`.
    return VttCueSettings(
        direction = when (rotationAngle) {
            CueDirection.HORIZONTAL -> VttDirection.LeftToRight
            CueDirection.VERTICAL_RL -> VttDirection.RightToLeft
            else -> VttDirection.Unset
        },
        line = line,
        lineAlign = lineAlign,
        snapToLines = lineType == CueLineType.LineTypeNumber,
        fontSize = if (outlineWidth == -Float.MAX_VALUE) 100f else 100 * outlineWidth,
        textAlign = when (alignment) {
            // `ALIGN_NORMAL` and `ALIGN_OPPOSITE` map to start and end; every other alignment,
            // including null, falls back to `Center`.
            Layout.Alignment.ALIGN_NORMAL -> VttTextAlignment.Start
            Layout.Alignment.ALIGN_OPPOSITE -> VttTextAlignment.End
            else -> VttTextAlignment.Center
        },
        position = position,
        align = when (outlineStyle) {
            // `outlineStyle` selects the cue-box anchor, and any value outside the three listed
            // becomes `Auto`.
            CueAlignment.CENTER -> VttAlignment.Center
            CueAlignment.END -> VttAlignment.LineRight
            CueAlignment.START -> VttAlignment.LineLeft
            else -> VttAlignment.Auto
        },
    )
}

/**
 * This recursively unwraps component managers until it reaches a `GeneratedComponent`, then casts
 * it with `Class.cast`, which throws `ClassCastException` if the component is not a `T`. Any other
 * holder fails immediately with both expected interfaces named in the message.
 */
fun <T> resolveComponent(type: Class<T>, resolver: Any): T {
    return when (resolver) {
        is GeneratedComponent -> type.cast(resolver)
        is GeneratedComponentManager<*> -> resolveComponent(type, resolver.generatedComponent())
        else -> throw IllegalStateException(
            "Given component holder ${resolver.javaClass} does not implement " +
                "${GeneratedComponent::class.java} or ${GeneratedComponentManager::class.java}",
        )
    }
}

/**
 * The activity must resolve to an `ActivityComponentImpl`, or the downcast throws. Feature flags,
 * the database and the singleton component from that entry point feed the returned factory, and
 * `store` is null-checked before use.
 */
fun provideViewModel(owner: ComponentActivity, store: ViewModelProvider.Factory): HiltViewModelFactory {
    val webProviderEntryPoint =
        resolveComponent(DefaultViewModelFactories.ActivityEntryPoint::class.java, owner) as ActivityComponentImpl
    return HiltViewModelFactory(
        webProviderEntryPoint.featureFlags(),
        Objects.requireNonNull(store),
        ViewModelComponentBuilderImpl(
            1,
            webProviderEntryPoint.userPreferencesDatabase,
            webProviderEntryPoint.singletonComponent,
        ),
    )
}
