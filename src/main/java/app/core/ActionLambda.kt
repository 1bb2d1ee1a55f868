/*
 * Packs four untyped captured values and an integer selector into one single-argument function
 * object, so many unrelated callbacks can share one class. Each call casts the argument and the
 * four values to the types the chosen branch expects, then runs that branch. If a value has the
 * wrong type for its selector, the call fails with a ClassCastException. The branches build
 * lazy-list content, fill analytics event properties, copy bytes between buffers, step animations
 * and pass scroll deltas on. Mutable state is shared through the captured Ref holders and the
 * objects the branches write to.
 */
package app.core

import android.os.Bundle
import app.analytics4.EventBuilder
import app.auth.session.MultiCaseLambda
import app.details.actions.ComposeBlockLambda
import app.details.actions.ItemKeyLambda
import app.details.actions.ProfileDestinationLambda
import app.download.ui.LazyItemLambda
import app.download.ui.TextLambdas
import app.main.LegalPageHandler
import app.onboarding.PagerItemLambda
import app.onboarding.ScreenLambda
import app.render.ClosureCallback
import app.settings3.SettingsActionHandler
import app.subscription.ComposeLambdaDispatch
import app.ui.compose2.DetailButtonContent
import app1001.common.domain.model.AuthState
import app1001.common.domain.model.MediaAsset
import app1001.common.domain.model.telecoms.TelecomsActivationState
import genre.GenreLabels
import media.contentType
import java.nio.ByteBuffer
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import kotlin.math.abs

// ============================================================
// Lambda Wrapper Container
// ============================================================

class ActionLambda(
    @JvmField val value1: Any?,
    @JvmField val value2: Any?,
    @JvmField val value3: Any?,
    @JvmField val value4: Any?,
    @JvmField val selector: Int,
) : Lambda<Any?>(1),
    (Any?) -> Any? {

    /**
     * Fixes the selector at 10, so the three strings become the event name, content id and content
     * title, and the function receives the built event afterwards.
     */
    constructor(
        value1: String,
        value2: String,
        value3: String,
        value4: (Any?) -> Any?,
    ) : this(value1, value2, value3, value4, 10)

    // The selector picks which of the captured blocks runs.
    override fun invoke(input: Any?): Any? {
        // Any selector outside 0 to 14 falls to the else branch, so an unknown value runs the
        // scroll-delta logic rather than failing.
        return when (selector) {
            0 -> {
                val scope = input as Ae.N_2
                for (type in value1 as ArrayList<De.e_2>) {
                    val otherType = value4 as De.e_2
                    val state = value2 as Ae.Q_2
                    val context = value3 as Be.b_2
                    val check = Ae.d_2(state, context, type, otherType, 0)
                    // Once the flag is true, later checks are still built but never invoked, so
                    // the flag ends up recording whether any type's check returned true.
                    if (scope.a) continue
                    scope.a = check.invoke() as Boolean
                }
                Unit
            }
            1 -> {
                // The argument is only cast and never used afterwards, but the cast still fails if
                // the input has another type.
                input as W.F_2
                val handler = value2 as G.F_2
                val element = value3 as F0.k0_2
                val listener = value4 as G.k0_2
                val parts = B0.d_2()
                parts.a_4 = handler
                parts.b = element
                parts.c = listener
                val coordinator = value1 as G.Q_2
                // The grouped parts are assigned to the coordinator before it is passed on with
                // the argument 3.
                coordinator.c = parts
                Bf.f_2(coordinator, 3)
            }
            2 -> {
                val scope = input as E.y_2
                val items = value1 as ArrayList<*>
                val size = items.size
                val contentType = F0.e0_2(2, items)
                val selectedIndex = value3 as Int?
                val itemMapper = value2 as PagerItemLambda
                val onItemClick = value4 as Function2<*, *, *>
                val itemContent = LazyItemLambda(items, itemMapper, selectedIndex, onItemClick, 0)
                // The item content is wrapped with a fixed integer key and then added to the scope
                // as size items, using the computed content type.
                val content = e0.b_2(-1091073711, itemContent, true)
                (scope as E.l).i(size, null, contentType, content)
                Unit
            }
            3 -> {
                val scope = input as E.y_2
                val title = value1 as String
                // An empty title adds no title section, and the header section is always added.
                // The list section is added when at least one of the two lists has items, so an
                // empty primary list with two secondary items still adds it.
                if (title.length > 0) {
                    val titleContent = TextLambdas(title, 1)
                    E.y_2.a(scope, null, e0.b_2(823706889, titleContent, true), 3)
                }
                val headerItems = value4 as List<*>
                val headerContent = ComposeLambdaDispatch(headerItems, 5)
                E.y_2.a(scope, null, e0.b_2(600749188, headerContent, true), 3)
                val primaryItems = value2 as List<*>
                val primaryEmpty = primaryItems.isEmpty()
                val secondaryItems = value3 as List<*>
                if (!primaryEmpty || !secondaryItems.isEmpty()) {
                    val listContent = ScreenLambda(3, primaryItems, secondaryItems)
                    E.y_2.a(scope, null, e0.b_2(-118185998, listContent, true), 3)
                }
                Unit
            }
            4 -> {
                input as W.F_2
                val fieldState = value1 as L.a0_2
                // When this check is false, no session is created and only the trailing call runs.
                if (fieldState.b()) {
                    // The ref starts empty and is filled only after the session exists, so the
                    // edit-command callback built before it can reach the session later.
                    val sessionRef = Ref.ObjectRef<X0.B_2?>()
                    val processor = fieldState.d
                    val callbacks = fieldState.v
                    val onEditCommand = C.X_2(processor, 11, callbacks, sessionRef)
                    val inputService = value2 as X0.x_2
                    val platformService = inputService.a
                    platformService.d(value3 as X0.w_2, value4 as X0.j_2, onEditCommand, fieldState.w)
                    val session = X0.B_2(inputService, platformService)
                    // The new session is recorded in three places: the input service's holder, the
                    // callback's ref and the field state.
                    inputService.b.set(session)
                    sessionRef.element = session
                    fieldState.e = session
                }
                L.x_2()
            }
            5 -> {
                val entry = input as L3.l
                (value1 as Ref.BooleanRef).element = true
                val destination = value3 as L3.D_2
                val savedState = value4 as Bundle?
                (value2 as L3.r_2).a(destination, savedState, entry, emptyList())
                Unit
            }
            6 -> {
                val scope = input as E.y_2
                // Each map entry adds one header item followed by its items, in the insertion
                // order of the LinkedHashMap.
                for (entry in (value1 as LinkedHashMap<*, *>).entries) {
                    val key = (entry.key as Number).toInt()
                    val items = entry.value as List<*>
                    val headerLabel = DetailButtonContent(key, 6)
                    val headerBlock = e0.b_2(437586969, headerLabel, true)
                    val headerWrapper = E.j_2(headerBlock, 1)
                    val headerContent = e0.b_2(-447767093, headerWrapper, true)
                    val content = scope as E.l
                    var headerIndexes = content.b
                    // The header index collection is created on first use and then kept on the
                    // content object for later entries.
                    if (headerIndexes == null) {
                        headerIndexes = s.v_2()
                        content.b = headerIndexes
                    }
                    val intervals = content.a
                    // The value of intervals.b is recorded as a header index before the header
                    // item is added, and the same value is passed into the header wrapper.
                    headerIndexes.a(intervals.b)
                    val headerIndex = intervals.b
                    val indexedHeader = E.k_2(headerContent, headerIndex, 0)
                    content.h(null, e0.b_2(1491981087, indexedHeader, true))
                    val size = items.size
                    val contentType = ItemKeyLambda(items, 9)
                    val itemAction = value4 as MultiCaseLambda
                    val onItemClick = value2 as (Any?) -> Any?
                    val onItemSecondaryClick = value3 as (Any?) -> Any?
                    val itemContent = LazyItemLambda(items, onItemClick, onItemSecondaryClick, itemAction, 1)
                    content.i(size, null, contentType, e0.b_2(-632812321, itemContent, true))
                }
                Unit
            }
            7 -> {
                val event = input as EventBuilder
                // The event name is fixed. Partner name and phone number come from the activation
                // state, the user id from the auth state, and source and platform from the
                // captured strings.
                event.name = "telco_renewal_started"
                val activationState = value1 as TelecomsActivationState
                event.putProperty("partner_name", activationState.telecomName)
                val authState = value2 as AuthState
                event.putProperty("User_ID", authState.userId)
                event.putProperty("phone_number", activationState.phoneNumber)
                event.putProperty("source", value3 as String)
                event.putProperty("platform", value4 as String)
                Unit
            }
            8 -> {
                val session = input as io.ktor.utils.io.Y_2
                // Copies repeatedly until nothing is copied, the destination is full or the end
                // flag is set, and adds each copied count to the shared total.
                while (true) {
                    val delimiter = value1 as ByteBuffer
                    val destination = value2 as ByteBuffer
                    val copied = z0.c_2.w(session, delimiter, destination)
                    if (copied != 0) {
                        val endFound = value3 as Ref.BooleanRef
                        // A negative result marks the end, but its size still counts as copied: -5
                        // sets the flag, adds 5 to the total and exits the loop.
                        if (copied < 0) {
                            endFound.element = true
                            val copiedBeforeEnd = -copied
                            (value4 as Ref.IntRef).element += copiedBeforeEnd
                            if (!destination.hasRemaining() || endFound.element) {
                                break
                            }
                        } else {
                            (value4 as Ref.IntRef).element += copied
                            if (!destination.hasRemaining()) break
                            if (endFound.element) break
                        }
                    } else {
                        // A zero result ends the loop without touching the flag or the total.
                        break
                    }
                }
                Unit
            }
            9 -> {
                val event = input as EventBuilder
                event.name = value1 as String
                event.putProperty("content_title", value2 as String)
                val asset = value3 as MediaAsset
                event.putProperty(
                    "content_type",
                    asset.contentType().name,
                )
                // The genres are joined with the default separator after each one is mapped
                // through the label transform.
                event.putProperty(
                    "content_category",
                    asset.genres.joinToString(transform = GenreLabels.NAME),
                )
                event.putProperty("content_provider", asset.provider)
                val properties = value4 as Map<*, *>
                // The extra properties are added after the fixed ones, and each key and value must
                // be a String or the cast fails.
                for (entry in properties.entries) {
                    val key = entry.key as String
                    val value = entry.value as String
                    event.putProperty(key, value)
                }
                Unit
            }
            10 -> {
                val event = input as EventBuilder
                event.name = value1 as String
                event.putProperty("content_id", value2 as String)
                event.putProperty("content_title", value3 as String)
                event.putProperty("cast_source_surface", "player")
                (value4 as (Any?) -> Any?).invoke(event)
                Unit
            }
            11 -> {
                val scope = input as v.l
                val animatable = value1 as v.d_2
                v.e_2.s(scope, animatable.c)
                val state = scope.e as W.H0_2
                // Only when the clamped value differs from the state are both holders updated, the
                // scope's method called and the flag set. The frame callback, if present, runs in
                // either case.
                val clamped = v.d_2.a(animatable, state.value)
                val onFrame = value3 as ((Any?) -> Any?)?
                if (clamped != state.value) {
                    (animatable.c.b as W.H0_2).value = clamped
                    ((value2 as v.n_2).b as W.H0_2).value = clamped
                    onFrame?.invoke(animatable)
                    scope.a()
                    (value4 as Ref.BooleanRef).element = true
                } else {
                    onFrame?.invoke(animatable)
                }
                Unit
            }
            12 -> {
                // The input is the frame time, and a non-null offset state supplies the play time
                // in its place.
                val frameTime = (input as Number).toLong()
                val offsetState = (value1 as W.W_2).value as W.U0_2?
                val playTime = if (offsetState != null) (offsetState.value as Number).toLong() else frameTime
                val transition = value2 as v.K_2
                val startTime = transition.c
                val animations = transition.a
                val scope = value4 as Re.H_2
                val durationScale = value3 as Ref.FloatRef
                // On the first frame, when the start time is still Long.MIN_VALUE, or when the
                // duration scale from the coroutine context has changed, the start resets to this
                // frame and every animation is flagged to restart.
                if (startTime == Long.MIN_VALUE || durationScale.element != v.e_2.n(scope.coroutineContext)) {
                    transition.c = frameTime
                    val entries = animations.a
                    val count = animations.c
                    for (i in 0..<count) {
                        val animation = entries[i] as v.H_2
                        animation.g = true
                    }
                    durationScale.element = v.e_2.n(scope.coroutineContext)
                }
                val scale = durationScale.element
                // A scale of zero moves each animation straight to its target value instead of
                // dividing by zero.
                if (scale == 0.0f) {
                    val entries = animations.a
                    val count = animations.c
                    for (i in 0..<count) {
                        val animation = entries[i] as v.H_2
                        val targetValue = animation.e.c
                        (animation.d as W.H0_2).value = targetValue
                        animation.g = true
                    }
                } else {
                    // Elapsed time is divided by the scale: a play time of 1000 with a start of
                    // 200 and a scale of 2.0 gives 400.
                    val scaledPlayTime = ((playTime - transition.c) / scale).toLong()
                    val entries = animations.a
                    val count = animations.c
                    var allFinished = true
                    for (i in 0..<count) {
                        val animation = entries[i] as v.H_2
                        if (!animation.f) {
                            (animation.i.b as W.H0_2).value = false
                            // A flagged animation takes the current scaled time as its own start,
                            // so its elapsed time begins at 0.
                            if (animation.g) {
                                animation.g = false
                                animation.h = scaledPlayTime
                            }
                            val elapsed = scaledPlayTime - animation.h
                            val frameValue = animation.e.f(elapsed)
                            (animation.d as W.H0_2).value = frameValue
                            animation.f = animation.e.c(elapsed)
                        }
                        // Finished animations are not stepped again but are still counted, so the
                        // running flag stays true while any animation is unfinished.
                        if (animation.f.not()) {
                            allFinished = false
                        }
                    }
                    (transition.d as W.H0_2).value = allFinished.not()
                }
                Unit
            }
            13 -> {
                val builder = input as L3.G_2
                val closure = value1 as ClosureCallback
                val legalHandler = value2 as LegalPageHandler
                val secondaryHandler = value3 as LegalPageHandler
                val settingsHandler = value4 as SettingsActionHandler
                val destinationContent = ComposeBlockLambda(
                    closure,
                    legalHandler,
                    secondaryHandler,
                    settingsHandler,
                    11,
                )
                val content = e0.b_2(1397282358, destinationContent, true)
                // Registers the wrapped content under the string subscription_destination, with a
                // fixed trailing argument of 6.
                o2.c_2.A(
                    builder,
                    "subscription_destination",
                    null,
                    null,
                    content,
                    6,
                )
                Unit
            }
            14 -> {
                val scope = input as v.l
                val lastValue = value1 as Ref.FloatRef
                // The delta is the change since the last recorded value: going from 10.0 to 14.0
                // gives 4.0.
                val delta =
                    ((scope.e as W.H0_2).value as Number).toFloat() - lastValue.element
                val consumed = (value2 as y.K0_2).a(delta)
                // The last value moves to the current value no matter how much of the delta was
                // consumed.
                lastValue.element = ((scope.e as W.H0_2).value as Number).toFloat()
                val velocityRef = value3 as Ref.FloatRef
                val velocity = (scope.b() as Number).toFloat()
                velocityRef.element = velocity
                // The scope's method runs when the consumed amount is more than half a unit short
                // of the delta. With a delta of 4.0, consuming 3.0 triggers it and consuming 3.6
                // does not.
                if (abs(delta - consumed) > 0.5f) {
                    scope.a()
                }
                Unit
            }
            else -> {
                val scope = input as v.l
                val current = ((scope.e as W.H0_2).value as Number).toFloat()
                val lastValue = value1 as Ref.FloatRef
                val delta = current - lastValue.element
                // A delta the check rejects is not passed on. Otherwise, if the unconsumed
                // remainder also fails the check, the scope's method runs and the branch returns
                // before the last value moves or the predicate runs.
                if (!y.Z_2.a(delta)) {
                    val scrollScope = value3 as y.M0_2
                    val consumed = P2.r_2.a(value2 as P2.r_2, scrollScope, delta)
                    val remaining = delta - consumed
                    if (!y.Z_2.a(remaining)) {
                        scope.a()
                        return Unit
                    }
                    // The last value advances by the full delta only when the remainder passed the
                    // check.
                    lastValue.element += delta
                }
                // The captured predicate sees the updated last value, and a true result also calls
                // the scope's method.
                if ((value4 as ProfileDestinationLambda).invoke(lastValue.element) as Boolean) {
                    scope.a()
                }
                Unit
            }
        }
    }
}
