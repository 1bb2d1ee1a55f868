/*
 * A single FlowCollector that handles many unrelated collection behaviours and picks one by the
 * integer kind. Each emit casts the incoming value, webviews and chromeTabCallback to the types
 * that kind expects. It then updates UI state, forwards to a downstream collector, publishes
 * events, or starts and cancels coroutines. For many kinds webviews holds a downstream collector
 * or counter and chromeTabCallback a view model, scope or callback. Matching kind to field types
 * is a precondition, because a mismatch throws ClassCastException only at the first emit. Kinds 18
 * and 23 delegate to addPending and emitStartOnce, and any kind outside 0 to 28 falls into the
 * final media configuration branch.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.flow.dispatch

import ad.model.AdScheduler
import ad.model.BitmovinAdBreak
import ads.ScheduledAdItem
import android.os.SystemClock
import androidx.collection.MutableObjectList
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.material.ripple.AndroidRippleIndicationInstance
import androidx.compose.material.ripple.RippleNode
import androidx.compose.material.ripple.StateLayer
import androidx.compose.material.ripple.createAndAttachRippleContainerIfNeeded
import androidx.compose.material3.ThumbNode
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.isSpecified
import androidx.compose.ui.node.invalidateDraw
import androidx.compose.ui.node.invalidateMeasurement
import app1001.common.domain.model.ApplicationPreferences
import app1001.common.domain.model.AuthState
import app1001.common.domain.model.account.User
import app1001.common.domain.model.mika.MikaConfigurationResponse
import choice.ChoiceEvent
import choice.FirstChoice
import choice.SecondChoice
import com.braze.Braze
import country.CountryItem
import imaging.ImagingViewModel
import interactionflags.InteractionFlagsHolder
import isp.IspViewModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.live.sync.LatencyReporter
import app.live.sync.LiveTimeShiftController
import app.live.sync.WindowInformation
import liveedge.LatencyEvent
import liveedge.LiveEdgeSync
import media.MediaViewModel
import app.otp.validation.OtpViewModel
import app.otp.reset.OtpResetPasswordViewModel
import phone.PhoneEntryViewModel
import eventbus.PlayerEventBus
import playbackmode.PlaybackMode
import player.events.VideoQualitiesChangedEvent
import player.events.VideoQualityAddedEvent
import player.events.VideoQualityRemovedEvent
import prompt.PromptEvent
import prompt.PromptPrimary
import prompt.PromptSecondary
import quality.VideoQualityTracker
import registration.RegistrationViewModel
import prefetch.AuthRepositoryImpl
import repository.ContentRepository
import settings.PreferencesViewModel
import splash.SplashSignal
import app.splash.SplashViewModel
import subscription.SubscriptionViewModel
import tracking.UserTracking
import tracks.VideoQuality

/**
 * Flow collector whose behaviour is chosen by [kind]; [webviews] and
 * [chromeTabCallback] hold the state each kind works on.
 */
class CollectorDispatcher(
    val kind: Int,
    val webviews: Any?,
    val chromeTabCallback: Any?,
) : FlowCollector<Any?> {

    /**
     * Builds kind 18 with the pending list in webviews and the scheduler in chromeTabCallback, the
     * same slots addPending casts them back from.
     */
    constructor(scheduler: AdScheduler, pending: ArrayList<*>) : this(18, pending, scheduler)

    /**
     * Notifies the scheduler's break listener, then schedules the break and only afterwards
     * records it in the pending list. Because the emptiness check comes before the add, only the
     * first break syncs to the live edge. For example, the first pair sees an empty list, syncs
     * and sets liveEdgeSynced, while the second pair sees one entry and only schedules.
     */
    suspend fun addPending(pair: Pair<ScheduledAdItem, BitmovinAdBreak>) {
        val pending = webviews as ArrayList<BitmovinAdBreak>
        val item = pair.first
        val adBreak = pair.second
        val scheduler = chromeTabCallback as AdScheduler
        scheduler.adBreakListener(adBreak)
        // The first scheduled break pins the player to the live edge
        if (pending.isEmpty()) {
            val adPlayer = scheduler.adPlayer
            val events = adPlayer.events
            LiveEdgeSync.sync(adPlayer.player, events, false)
            scheduler.liveEdgeSynced = true
        }
        scheduler.scheduleAdBreak(item, adBreak)
        pending.add(adBreak)
    }

    /**
     * The BooleanRef in webviews makes START go out at most once per instance. Zero or negative
     * counts send nothing and leave the flag unset, so a later positive count can still trigger
     * START; no STOP command is ever sent from here.
     */
    suspend fun emitStartOnce(maxVisible: Int) {
        if (maxVisible > 0) {
            val started = webviews as Ref.BooleanRef
            if (!started.element) {
                started.element = true
                (chromeTabCallback as FlowCollector<SharingCommand>).emit(SharingCommand.START)
            }
        }
    }

    /**
     * All casts are unchecked, so a value of the wrong type for the current kind fails inside the
     * matching branch rather than at construction.
     */
    override suspend fun emit(value: Any?) {
        when (kind) {
            // Keeps the focus interactions that are still open, since an Unfocus removes the Focus
            // it refers to. The state stays true while any Focus remains: Focus A, Focus B, then
            // Unfocus A still leaves it true.
            0 -> {
                val interaction = value as Interaction
                val focusInteractions = webviews as ArrayList<Interaction>
                if (interaction is FocusInteraction.Focus) {
                    focusInteractions.add(interaction)
                } else if (interaction is FocusInteraction.Unfocus) {
                    focusInteractions.remove(interaction.focus)
                }
                (chromeTabCallback as MutableState<Boolean>).value = !focusInteractions.isEmpty()
            }
            // FirstChoice runs the webviews callback and SecondChoice the chromeTabCallback one;
            // any other ChoiceEvent does nothing.
            1 -> {
                val event = value as ChoiceEvent
                if (event == FirstChoice) {
                    (webviews as () -> Unit).invoke()
                } else if (event == SecondChoice) {
                    (chromeTabCallback as () -> Unit).invoke()
                }
            }
            // Only a true value passes SplashSignal to the view model, but the Unit signal goes
            // downstream for both true and false.
            2 -> {
                if (value as Boolean) {
                    (chromeTabCallback as SplashViewModel).handle(SplashSignal)
                }
                (webviews as FlowCollector<Unit>).emit(Unit)
            }
            // The state update finishes before Unit is emitted, so the downstream collector runs
            // after the resizer URL is already in the imaging UI state.
            3 -> {
                val response = value as MikaConfigurationResponse
                (chromeTabCallback as ImagingViewModel).uiState.update {
                    it.copy(imageResizerServiceUrl = response.services.imageResizerServiceUrl)
                }
                (webviews as FlowCollector<Unit>).emit(Unit)
            }
            // The emitted value itself is ignored; each emission re-reads the session. The
            // credentials state is copied first, then tracking and the Braze user are switched,
            // and the resulting AuthState is emitted last.
            4 -> {
                val auth = chromeTabCallback as AuthRepositoryImpl
                val userCredentials = auth.session.userCredentials
                auth.credentialsState.update { userCredentials }
                val isAuthenticated = auth.session.isLoggedIn
                val ctx = auth.context

                val newState = if (isAuthenticated) {
                    UserTracking.dispatchUserId(userCredentials.userId)
                    Braze.getInstance(ctx).changeUser(userCredentials.userId)
                    val userId = userCredentials.userId
                    // A user with no email gets an empty string instead of failing.
                    val email = userCredentials.emails.firstOrNull() ?: ""
                    AuthState.LoggedIn(User(userId, email, userCredentials.mobileNumber))
                } else {
                    // The logged-out path clears the Braze user and reports the literal id
                    // "anonymous" to tracking.
                    Braze.getInstance(ctx).changeUser(null)
                    UserTracking.dispatchUserId("anonymous")
                    AuthState.Anonymous
                }
                (webviews as FlowCollector<AuthState>).emit(newState)
            }
            // The raw list is mapped by the repository and only the mapped result goes downstream.
            5 -> {
                val items = (chromeTabCallback as ContentRepository).mapItems(value as List<*>)
                (webviews as FlowCollector<Any?>).emit(items)
            }
            // Compares the new quality list with the last one the tracker stored and publishes
            // removals, additions and one change event for the difference.
            6 -> {
                val pair = value as Pair<List<VideoQuality>?, Boolean>
                val qualities = pair.first
                val reset = pair.second
                val tracker = webviews as VideoQualityTracker
                // After a reset the previous list counts as empty, so every current quality is
                // reported as added.
                val previous = (if (tracker.wasReset) null else tracker.lastQualities) ?: emptyList()
                // A null list, or any emission flagged as reset, counts as empty, so a reset
                // reports every previously known quality as removed.
                val current = (if (qualities != null && !reset) qualities else null) ?: emptyList()
                tracker.lastQualities = current
                tracker.wasReset = reset
                // Nothing is published when the lists are equal. For previous [A, B] and current
                // [B, C], this publishes Removed(A), then Added(C), then Changed([A, B], [B, C]).
                if (previous != current) {
                    val eventBus = chromeTabCallback as PlayerEventBus
                    for (quality in previous - current) {
                        eventBus.publish(VideoQualityRemovedEvent(quality))
                    }
                    for (quality in current - previous) {
                        eventBus.publish(VideoQualityAddedEvent(quality))
                    }
                    eventBus.publish(VideoQualitiesChangedEvent(previous, current))
                }
            }
            // Keeps the hover, focus and press interactions that are still open, with each end
            // event removing the start event it refers to.
            7 -> {
                val interaction = value as Interaction
                val interactions = webviews as MutableObjectList<Interaction>
                when (interaction) {
                    is HoverInteraction.Enter, is FocusInteraction.Focus, is PressInteraction.Press ->
                        interactions.add(interaction)
                    is HoverInteraction.Exit -> interactions.remove(interaction.enter)
                    is FocusInteraction.Unfocus -> interactions.remove(interaction.focus)
                    is PressInteraction.Release -> interactions.remove(interaction.press)
                    is PressInteraction.Cancel -> interactions.remove(interaction.press)
                }
                // Bit flags: focused = 1, hovered = 2, pressed = 4
                var flags = 0
                // The flags are rebuilt from the whole list on every emission; one open hover plus
                // one open press gives 2 or 4 = 6.
                interactions.forEach {
                    when (it) {
                        is HoverInteraction.Enter -> flags = flags or 2
                        is FocusInteraction.Focus -> flags = flags or 1
                        is PressInteraction.Press -> flags = flags or 4
                    }
                }
                (chromeTabCallback as InteractionFlagsHolder).flags.intValue = flags
            }
            // Computes live latency as the current time minus the window's start plus offset, in
            // seconds.
            8 -> {
                val info = value as WindowInformation
                val reporter = webviews as LatencyReporter
                val offset = info.serverTimeOffsetMs
                // With a server offset, the clock is that offset plus the monotonic
                // elapsedRealtime; without one it falls back to wall-clock time.
                val now = if (offset != null) {
                    offset + SystemClock.elapsedRealtime()
                } else {
                    System.currentTimeMillis()
                }
                // For example, now 100000, startTimeMs 40000 and offsetMs 58000 give 2000 ms,
                // which is 2.0 seconds.
                reporter.latencySeconds = (now - (info.startTimeMs + info.offsetMs)) / 1000.0
                // Latency is stored on every emission, but the event carrying the
                // chromeTabCallback string is sent only while no error is pending.
                if (reporter.pendingError() == null) {
                    reporter.eventSink.send(LatencyEvent(chromeTabCallback as String, reporter.latencySeconds))
                }
            }
            // Keeps at most one tracker job per mode. LIVE starts the live-edge job and every
            // other mode cancels it; likewise TIME_SHIFT starts the time-shift job and every other
            // mode cancels that one.
            9 -> {
                val mode = value as PlaybackMode
                val scope = chromeTabCallback as CoroutineScope
                val controller = webviews as LiveTimeShiftController
                when (mode) {
                    PlaybackMode.LIVE -> {
                        val job = controller.liveEdgeJob
                        // Launching only when the job is null or inactive stops repeated LIVE
                        // emissions from stacking duplicate trackers.
                        if (job == null || !job.isActive) {
                            controller.liveEdgeJob = scope.launch { controller.trackLiveEdge() }
                        }
                    }
                    else -> controller.liveEdgeJob?.cancel()
                }
                when (mode) {
                    PlaybackMode.TIME_SHIFT -> {
                        val job = controller.timeShiftJob
                        if (job == null || !job.isActive) {
                            controller.timeShiftJob = scope.launch { controller.trackTimeShift() }
                        }
                    }
                    else -> controller.timeShiftJob?.cancel()
                }
            }
            // The animation is launched in the separate scope, so emit returns at once; snapTo, by
            // contrast, suspends the collector until it completes.
            10 -> {
                val target = value as Offset
                val animatable = webviews as Animatable<Offset, AnimationVector2D>
                // Animate only vertical moves between specified positions; jump otherwise
                if (animatable.value.isSpecified && target.isSpecified && animatable.value.y != target.y) {
                    (chromeTabCallback as CoroutineScope).launch { animatable.animateTo(target) }
                } else {
                    // A snap also covers the case where either the current position or the target
                    // is unspecified.
                    animatable.snapTo(target)
                }
            }
            // Non-null values are sent to the producer, and the deferred is completed with every
            // value, including null. Only the first completion takes effect, and later calls
            // return false without changing it.
            11 -> {
                if (value != null) {
                    (chromeTabCallback as ProducerScope<Any>).send(value)
                }
                (webviews as CompletableDeferred<Any?>).complete(value)
            }
            // The enabled flag is stored in preferences UI state before Unit is signalled
            // downstream.
            12 -> {
                val enabled = value as Boolean
                (chromeTabCallback as PreferencesViewModel).uiState.update { it.copy(isEnabled = enabled) }
                (webviews as FlowCollector<Unit>).emit(Unit)
            }
            // On a press, the ripple container is created and attached only once per instance; the
            // ripple is then drawn with the current colour and pressed alpha.
            13 -> {
                val interaction = value as Interaction
                val instance = webviews as AndroidRippleIndicationInstance
                when (interaction) {
                    is PressInteraction.Press -> {
                        var container = instance.rippleContainer
                        if (container == null) {
                            container = createAndAttachRippleContainerIfNeeded(instance.view)
                            instance.rippleContainer = container
                        }
                        val hostView = with(container) { instance.getRippleHostView() }
                        hostView.addRipple(
                            interaction,
                            instance.bounded,
                            instance.rippleSize,
                            instance.rippleRadius,
                            instance.color.value,
                            instance.rippleAlpha.value.pressedAlpha,
                            instance.onInvalidateRipple,
                        )
                        // The host view is stored so that Release and Cancel can remove the
                        // ripple. If no press was seen first, the null-safe call skips removal,
                        // and all non-press interactions go to the state layer instead.
                        instance.rippleHostView = hostView
                    }
                    is PressInteraction.Release -> instance.rippleHostView?.removeRipple()
                    is PressInteraction.Cancel -> instance.rippleHostView?.removeRipple()
                    else -> instance.stateLayer.handleInteraction(interaction, chromeTabCallback as CoroutineScope)
                }
            }
            // Press interactions are queued until the node has a valid size and handled directly
            // after that.
            14 -> {
                val interaction = value as Interaction
                val node = webviews as RippleNode
                if (interaction is PressInteraction) {
                    if (node.hasValidSize) {
                        node.handlePressInteraction(interaction)
                    } else {
                        node.pendingInteractions.add(interaction)
                    }
                } else {
                    var stateLayer = node.stateLayer
                    if (stateLayer == null) {
                        // The state layer is created lazily on the first non-press interaction,
                        // and a redraw is requested for it.
                        stateLayer = StateLayer(node.bounded, node.rippleAlpha)
                        node.invalidateDraw()
                        node.stateLayer = stateLayer
                    }
                    stateLayer.handleInteraction(interaction, chromeTabCallback as CoroutineScope)
                }
            }
            // Counts open presses, so overlapping presses keep the thumb pressed until all of them
            // end.
            15 -> {
                val interaction = value as Interaction
                val pressCount = webviews as Ref.IntRef
                when (interaction) {
                    is PressInteraction.Press -> pressCount.element++
                    is PressInteraction.Release -> pressCount.element--
                    is PressInteraction.Cancel -> pressCount.element--
                }
                val pressed = pressCount.element > 0
                val thumb = chromeTabCallback as ThumbNode
                // Remeasure is requested only when the pressed state flips; two presses followed
                // by one release leave the count at 1 and trigger no invalidation.
                if (thumb.isPressed != pressed) {
                    thumb.isPressed = pressed
                    thumb.invalidateMeasurement()
                }
            }
            // Copies the OTP length from configuration into the OTP UI state, then signals
            // downstream.
            16 -> {
                val response = value as MikaConfigurationResponse
                (chromeTabCallback as OtpViewModel).uiState.update { it.copy(otpLength = response.otpLength) }
                (webviews as FlowCollector<Unit>).emit(Unit)
            }
            // Does the same for the reset-password OTP screen.
            17 -> {
                val response = value as MikaConfigurationResponse
                (chromeTabCallback as OtpResetPasswordViewModel).uiState.update {
                    it.copy(otpLength = response.otpLength)
                }
                (webviews as FlowCollector<Unit>).emit(Unit)
            }
            // Delegates to addPending, which casts the two fields back to the pending list and the
            // scheduler.
            18 -> addPending(value as Pair<ScheduledAdItem, BitmovinAdBreak>)
            // Stores any exception thrown downstream in the ObjectRef before rethrowing it,
            // leaving it readable after collection ends.
            19 -> {
                try {
                    (webviews as FlowCollector<Any?>).emit(value)
                } catch (e: Throwable) {
                    (chromeTabCallback as Ref.ObjectRef<Throwable?>).element = e
                    throw e
                }
            }
            20 -> {
                // Skips the first value, forwards the rest
                val skipped = webviews as Ref.IntRef
                // The counter stops at 1, so it never grows on long streams; the first value moves
                // it from 0 to 1, and the second and later values are forwarded.
                val count = skipped.element
                if (count >= 1) {
                    (chromeTabCallback as FlowCollector<Any?>).emit(value)
                } else {
                    skipped.element = count + 1
                }
            }
            // Forwards values while the predicate holds. The first failing value is not emitted,
            // and AbortFlowException carrying this collector ends collection.
            21 -> {
                val predicate = webviews as suspend (Any?) -> Boolean
                if (predicate(value)) {
                    (chromeTabCallback as FlowCollector<Any?>).emit(value)
                } else {
                    throw AbortFlowException(this)
                }
            }
            // The action runs before forwarding, so downstream sees the value only after the
            // action returns; if the action throws, the value is never forwarded.
            22 -> {
                val collector = webviews as FlowCollector<Any?>
                (chromeTabCallback as suspend (Any?) -> Unit).invoke(value)
                collector.emit(value)
            }
            // Any Number is accepted and truncated to Int before the positive check.
            23 -> emitStartOnce((value as Number).toInt())
            24 -> {
                val localeCode = (value as ApplicationPreferences).localeCode
                val viewModel = chromeTabCallback as PhoneEntryViewModel
                // The configuration is read once per emission, outside the update lambda.
                val response = viewModel.configurationStore.current()
                // Phone codes get a "+" prefix, and Arabic names are chosen only for the exact
                // locale code "ar", with English names otherwise.
                viewModel.uiState.update { state ->
                    val countries = response.countryCodes.map { code ->
                        CountryItem(
                            code.alpha2Code,
                            "+" + code.phoneCode,
                            if (localeCode == "ar") code.arabicName else code.englishName,
                        )
                    }
                    state.copy(countries = countries)
                }
                (webviews as FlowCollector<Unit>).emit(Unit)
            }
            // The enabled flag is stored in registration UI state before Unit is signalled
            // downstream.
            25 -> {
                val enabled = value as Boolean
                (chromeTabCallback as RegistrationViewModel).uiState.update { it.copy(isEnabled = enabled) }
                (webviews as FlowCollector<Unit>).emit(Unit)
            }
            // The configuration is read inside the update lambda, so a retried update reads it
            // again along with the login state.
            26 -> {
                val state = value as AuthState
                val viewModel = chromeTabCallback as SubscriptionViewModel
                viewModel.uiState.update {
                    val loggedIn = state.isLoggedIn
                    val configurationStore = viewModel.configurationStore
                    val ispNamesList = configurationStore.current().subscription.ispNamesList
                    val insideIraq = configurationStore.current().geo.isInsideIraq
                    it.copy(ispNamesList = ispNamesList, isLoggedIn = loggedIn, isInsideIraq = insideIraq)
                }
                (webviews as FlowCollector<Unit>).emit(Unit)
            }
            // Copies the ISP name list from the configuration response into ISP UI state, then
            // signals downstream.
            27 -> {
                val response = value as MikaConfigurationResponse
                (chromeTabCallback as IspViewModel).uiState.update {
                    it.copy(ispNamesList = response.subscription.ispNamesList)
                }
                (webviews as FlowCollector<Unit>).emit(Unit)
            }
            // PromptPrimary runs the webviews callback and PromptSecondary the chromeTabCallback
            // one; any other PromptEvent does nothing.
            28 -> {
                val event = value as PromptEvent
                if (event == PromptPrimary) {
                    (webviews as () -> Unit).invoke()
                } else if (event == PromptSecondary) {
                    (chromeTabCallback as () -> Unit).invoke()
                }
            }
            else -> {
                // Every unlisted kind, including negative ones, treats the value as a
                // configuration response for the media view model.
                val response = value as MikaConfigurationResponse
                (chromeTabCallback as MediaViewModel).uiState.update {
                    it.copy(imageResizerServiceUrl = response.services.imageResizerServiceUrl)
                }
                (webviews as FlowCollector<Unit>).emit(Unit)
            }
        }
    }
}
