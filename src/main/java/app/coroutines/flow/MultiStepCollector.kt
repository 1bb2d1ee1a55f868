/*
 * Packs many small flow collectors into one class, where the kind number selects what emit does
 * and three untyped slots hold the downstream collector, state or callbacks that action needs. The
 * secondary constructors fix the kind and slot order for the distinct, swipe-animation,
 * drop-while, abort and context-switching cases; other kinds come through the primary constructor.
 * Every slot is cast only at use, so a slot of the wrong type fails with a ClassCastException on
 * the first emission.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "INVISIBLE_SETTER", "UNCHECKED_CAST")

package app.coroutines.flow

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.material.SwipeableState
import androidx.compose.material.getOffset
import androidx.compose.runtime.MutableState
import androidx.datastore.preferences.core.Preferences
import app.cast.CastConnectionState
import app.environment.CustomEnvironmentEvent
import app.environment.EnvironmentEvent
import app.environment.PrimaryEnvironmentEvent
import app.environment.SecondaryEnvironmentEvent
import app.navigation3.AppNavigator
import app.player.LivePlaybackController
import app.player.LiveSourceUpdate
import app.player.source.LiveSource
import app.query.QueryJobHolder
import app.query.QueryTask
import app.query.listener.QueryListener
import app.query.source.QuerySource
import app.ui.state.SessionStates
import app1001.common.domain.model.MediaAsset
import app1001.common.domain.model.login.App1001CustomEnv
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.DistinctFlowImpl
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emitAbort
import kotlinx.coroutines.flow.internal.NULL
import kotlinx.coroutines.flow.internal.withContextUndispatched
import kotlinx.coroutines.internal.threadContextElements
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlin.math.abs

/**
 * Collector whose behaviour is selected by [kind]; [first], [second] and [third]
 * hold the values that the selected behaviour works on.
 */
class MultiStepCollector(
    val first: Any?,
    val kind: Int,
    val second: Any?,
    val third: Any?
) : FlowCollector<Any?> {

    /**
     * Kind 4: the previous-key holder goes in third, and it must start as NULL so the first value
     * passes.
     */
    constructor(
        distinctFlow: DistinctFlowImpl<*>,
        previousKey: Ref.ObjectRef<Any?>,
        downstream: FlowCollector<*>
    ) : this(downstream, 4, distinctFlow, previousKey)

    constructor(
        targetValue: Any?,
        state: SwipeableState<*>,
        animationSpec: AnimationSpec<Float>
    ) : this(state, 3, animationSpec, targetValue)

    constructor(
        matched: Ref.BooleanRef,
        downstream: FlowCollector<*>,
        predicate: suspend (Any?) -> Boolean
    ) : this(downstream, 5, matched, predicate)

    constructor(
        consumed: Ref.IntRef,
        downstream: FlowCollector<*>,
        ownershipMarker: Any?
    ) : this(downstream, 6, consumed, ownershipMarker)

    /**
     * Kind 7: the downstream emit is stored as a function in second, and the context's thread
     * elements are captured once here, in third.
     */
    constructor(
        downstream: FlowCollector<Any?>,
        emitContext: CoroutineContext
    ) : this(emitContext, 7, downstream::emit, threadContextElements(emitContext))

    /**
     * An unknown id returns early and leaves any running update job alive; otherwise the previous
     * job is cancelled before the controller is reconfigured, and the new job is stored so the
     * next call can cancel it.
     */
    suspend fun updateLiveSource(sourceId: String) {
        val jobRef = second as Ref.ObjectRef<Job?>
        val controller = first as LivePlaybackController
        val source = controller.sources.findById(sourceId) ?: return
        jobRef.element?.cancel(null)
        val config = (source as LiveSource).liveConfig()
        val targetLatency = config.targetLatency
        controller.targetLatency = targetLatency
        controller.catchupConfig = config.catchupConfig
        controller.fallbackConfig = config.fallbackConfig
        controller.latencyHandler.applyTargetLatency(targetLatency)
        jobRef.element = (third as CoroutineScope).launch(block = LiveSourceUpdate(controller, sourceId, null))
    }

    suspend fun animateToAnchor(anchors: Map<*, *>) {
        val state = first as SwipeableState<Any?>
        try {
            val targetOffset = (anchors as Map<Float, Any?>).getOffset(third)
                ?: throw IllegalArgumentException("The target value must have an associated anchor.")
            state.animateInternalToOffset(targetOffset, second as AnimationSpec<Float>)
        } finally {
            // Runs even on failure or cancellation: the value becomes that of an anchor within 0.5
            // of where the offset stopped, so an offset of 299.7 settles on the anchor at 300;
            // with no anchor that close, the current value is kept.
            val endOffset = state.absoluteOffset.value
            val endValue = anchors
                .filterKeys { abs((it as Number).toFloat() - endOffset) < 0.5f }
                .values
                .firstOrNull() ?: state.currentValue
            state.currentValue = endValue
        }
    }

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                // Kind 0: reads the key in second and emits it, or emits the default in third when
                // the key is unset.
                val stored = (value as Preferences)[second as Preferences.Key<Any>]
                (first as FlowCollector<Any?>).emit(stored ?: third)
            }
            1 -> {
                val state = value as CastConnectionState
                val lastState = second as MutableState<CastConnectionState>
                // Sets the flag only on a change into CONNECTED while the asset is wide content;
                // staying connected does not set it again.
                if (lastState.value != state && state == CastConnectionState.CONNECTED &&
                    (first as MediaAsset).premiumContentType.isWide
                ) {
                    (third as MutableState<Boolean>).value = true
                }
                lastState.value = state
            }
            2 -> updateLiveSource(value as String)
            3 -> animateToAnchor(value as Map<*, *>)
            4 -> {
                val distinctFlow = second as DistinctFlowImpl<Any?>
                // Compares keys, not values; a value whose key matches the previous key is dropped
                // without updating the holder.
                val key = distinctFlow.keySelector(value)
                val previousKey = third as Ref.ObjectRef<Any?>
                val previous = previousKey.element
                if (previous === NULL || !distinctFlow.areEquivalent(previous, key)) {
                    previousKey.element = key
                    (first as FlowCollector<Any?>).emit(value)
                }
            }
            5 -> {
                val matched = second as Ref.BooleanRef
                val downstream = first as FlowCollector<Any?>
                // Drop-while: values are skipped while the predicate holds; the first failing
                // value flips matched, and later values pass without calling the predicate.
                if (matched.element) {
                    downstream.emit(value)
                } else if (!(third as suspend (Any?) -> Boolean)(value)) {
                    matched.element = true
                    downstream.emit(value)
                }
            }
            6 -> {
                // The counter is incremented before the test, so from 0 the first value makes it 1
                // and goes to emitAbort with the marker in third.
                val consumed = ++(second as Ref.IntRef).element
                val downstream = first as FlowCollector<Any?>
                if (consumed < 1) {
                    downstream.emit(value)
                } else {
                    downstream.emitAbort(value, third as Any)
                }
            }
            // Runs the downstream emit in the stored context without dispatching to another
            // thread.
            7 -> withContextUndispatched(
                first as CoroutineContext,
                value,
                third as Any,
                second as suspend (Any?) -> Unit
            )
            // Routes each event type to its own callback: primary to first, secondary to second,
            // custom to third.
            8 -> when (val event = value as EnvironmentEvent) {
                is PrimaryEnvironmentEvent -> (first as (String) -> Unit)(event.value)
                is SecondaryEnvironmentEvent -> (second as (String) -> Unit)(event.value)
                is CustomEnvironmentEvent -> (third as (App1001CustomEnv) -> Unit)(event.env)
            }
            9 -> {
                // False always hides; true shows only if the predicate in third accepts the
                // transition's current and target states.
                val visible = if (value as Boolean) {
                    val predicate = (third as MutableState<(Any?, Any?) -> Boolean>).value
                    val transitionState = second as MutableTransitionState<Any?>
                    predicate(transitionState.currentState, transitionState.targetState)
                } else {
                    false
                }
                (first as MutableState<Boolean>).value = visible
            }
            10 -> {
                val query = value as String
                val holder = first as QueryJobHolder
                // Cancels the previous query job before launching the new one, so a newer query
                // replaces any earlier task.
                holder.job?.cancel(null)
                val task = QueryTask(second as QuerySource, query, holder, third as QueryListener, null)
                holder.job = holder.scope.launch(block = task)
            }
            else -> {
                // Any other kind pops back to sign-in, then navigates to the subscription route
                // using the flag and index read from the two state flows.
                val navigator = first as AppNavigator
                navigator.popBackStackTo("sign-in_destination")
                val flag = SessionStates.readFlag(second as StateFlow<*>)
                val index = SessionStates.readInt(third as StateFlow<*>)
                navigator.navigate(index, flag, "subscription_deeplink?userId={userId}", null)
            }
        }
    }
}
