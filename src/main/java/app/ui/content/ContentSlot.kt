/*
 * Implements one single-argument callback class, ContentSlot, whose integer kind picks one of many
 * behaviours inside invoke. The four constructor fields are fixed for the object's lifetime, and
 * each kind casts them and the argument to the types it needs. The behaviours cover placing layout
 * children at offsets, hit-testing tagged text ranges, swapping image painter states, drawing text
 * field highlights, handling text-editing commands with undo and redo, restyling links, reading
 * from a buffer, and several analytics and list helpers. Registration kinds return an object that
 * holds what they registered, for the caller to keep. Kind 13 builds a kind-10 ContentSlot and
 * calls it once per range, in order, with one shared BooleanRef.
 */
package app.ui.content

import Q.B0_2
import Q.C0_2
import Q.c1_2
import W.H0_2
import W.U0_2
import actions.ItemAction
import app.analytics4.EventBuilder
import android.content.Context
import android.content.IntentFilter
import android.os.Build
import android.view.View
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.ui.semantics.SemanticsConfiguration
import app.ui.compose2.LinkHandler
import app.ui.compose2.PreDrawTracker
import app.ui.compose2.SheetAction
import app.ui.compose2.ToggleTask
import callbacks.SharedCallback
import coil.compose.AsyncImagePainter
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.auth.api.phone.SmsRetrieverClient
import consent.SmsConsentHandler
import disposers.CallbackDisposer
import errors.AppError
import errors.ServerError
import failures.FailureHandler
import java.io.IOException
import java.net.SocketTimeoutException
import java.nio.ByteBuffer
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import labels.MenuLabel
import lists.ContentTypeProvider
import model.ListEntry
import registry.RegistryDisposer
import reporting.ErrorReporter
import rows.ItemRowContent
import scan.ScanState
import scan.ScanViewModel
import sms.SmsBroadcastReceiver
import throttle.LaunchOnce
import timber.log.Timber

/**
 * Single-argument callback shared by several call sites; [kind] selects the behaviour that [invoke] runs.
 */
class ContentSlot(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
    @JvmField val primary: Any?,
    @JvmField val secondary: Any?
) : Lambda<Any?>(1), (Any?) -> Any? {

    /**
     * Builds a kind-1 slot. The arguments are reordered: node becomes target, placeable becomes
     * primary and scope becomes secondary, which matches the casts in branch 1 of invoke.
     */
    constructor(node: OffsetPxPlacement, scope: F0.P_2, placeable: F0.a0_2) : this(node, 1, placeable, scope)

    /**
     * Builds a kind-23 slot for updateOffset. The state goes into target, the placeable into
     * primary and the scope into secondary.
     */
    constructor(scope: F0.P_2, state: U.u_2, placeable: F0.a0_2) : this(state, 23, placeable, scope)

    /**
     * Builds a kind-3 slot. The privacy callback is stored as primary and the terms callback as
     * secondary, so branch 3 can pick one of them by tag.
     */
    constructor(text: S0.g_2, onPrivacyPolicy: () -> Any?, onTermsOfService: () -> Any?) :
        this(text, 3, onPrivacyPolicy, onTermsOfService)

    /**
     * Builds a kind-17 slot. The job reference is target, the scope is primary and the action is
     * secondary.
     */
    constructor(jobRef: Ref.ObjectRef<*>, scope: CoroutineScope, action: (Any?) -> Any?) :
        this(jobRef, 17, scope, action)

    /**
     * Kind 16. Starts SMS user consent on the retriever client, then registers a receiver for
     * retrieved-SMS broadcasts that wraps the scope and secondary in a SmsConsentHandler. The
     * returned object holds the context and the receiver. It is built even when registration
     * fails, because every failure is caught below.
     */
    private fun registerSmsReceiver(p1: Any?): Any {
        val scope = p1 as W.F_2

        // Passing null to startSmsUserConsent sets no sender filter. The success and failure
        // listeners are SharedCallback instances 24 and 25, and nothing here waits for them.
        val context = primary as Context
        (target as SmsRetrieverClient).startSmsUserConsent(null)
            .addOnSuccessListener(SharedCallback(24))
            .addOnFailureListener(SharedCallback(25))

        // The receiver is created on every call, so calling twice registers two receivers.
        val receiver = SmsBroadcastReceiver(SmsConsentHandler(scope, secondary as f.j_2))
        val intentFilter = IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION)

        // On TIRAMISU and later, flag 2 is passed to registerReceiver. Earlier releases get 0.
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            2 // Context.RECEIVER_EXPORTED
        } else {
            0
        }

        // Passing SEND_PERMISSION as the broadcast permission limits delivery to senders that hold
        // it. The null argument means no handler thread is given.
        try {
            context.registerReceiver(receiver, intentFilter, SmsRetriever.SEND_PERMISSION, null, flags)
        } catch (error: Throwable) {
            try {
                // Cancellation is not logged or reported, but it still goes to FailureHandler
                // below. It is never rethrown.
                if (error !is CancellationException) {
                    val forest = Timber.Forest
                    forest.tag("runCatchingWithLog")
                    forest.d(error, "Error: %s", error.message)
                    ErrorReporter.report(null, error)
                }
                // If the logging or FailureHandler call itself throws, the nested catch reports
                // and handles that second error instead. Neither error escapes this method.
                FailureHandler.handle(error)
            } catch (nested: Throwable) {
                ErrorReporter.report(null, nested)
                FailureHandler.handle(nested)
            }
        }
        // Reached both after a successful registration and after a swallowed failure.
        return DisposeAction(11, context, receiver)
    }

    /**
     * Kind 19. Adds menu entries based on bit flags in the option mask read from the target state.
     * Bit 4 adds cut, bit 1 copy, bit 2 paste and bit 8 select all, in that order. For example, a
     * mask of 5 adds only cut and copy. Each P.X_2 gets its own index from 0 to 4, and the label
     * kind is always 10.
     */
    private fun addClipboardActions(p1: Any?): Any {
        val menu = p1 as x.f_2
        val options = ((target as W.W_2).value as L.k0_2).a
        val cut = L.m0_2.Cut
        val canCut = (options and 4) == 4
        val manager = secondary as P.U_2
        val fieldState = primary as x.k_2
        if (canCut) {
            x.f_2.b(menu, MenuLabel(cut, 10), P.X_2(fieldState, manager, 0))
        }
        val copy = L.m0_2.Copy
        if ((options and 1) == 1) {
            x.f_2.b(menu, MenuLabel(copy, 10), P.X_2(fieldState, manager, 1))
        }
        val paste = L.m0_2.Paste
        if ((options and 2) == 2) {
            x.f_2.b(menu, MenuLabel(paste, 10), P.X_2(fieldState, manager, 2))
        }
        val selectAll = L.m0_2.SelectAll
        if ((options and 8) == 8) {
            x.f_2.b(menu, MenuLabel(selectAll, 10), P.X_2(fieldState, manager, 3))
        }
        val autofill = L.m0_2.Autofill
        // The autofill entry is added only when manager.j() is true and S0.J_2.b passes for
        // manager.m().b. It does not depend on the option mask.
        if (manager.j() && S0.J_2.b(manager.m().b)) {
            x.f_2.b(menu, MenuLabel(autofill, 10), P.X_2(fieldState, manager, 4))
        }
        return Unit
    }

    /**
     * Kind 20. Always sets the pane title from target. A custom semantics action wrapping
     * SheetAction(16, ...) is added only while the sheet's current value is Open.
     */
    private fun applySemantics(p1: Any?): Any {
        val semantics = p1 as P0.v_2
        val paneTitle = P0.q_2.d
        paneTitle.a(semantics, target as String)
        val sheetState = primary as B0_2
        // The value is read once, when semantics are built. A sheet that opens later adds the
        // action only when this block runs again.
        if (((sheetState.a.g as H0_2).value as C0_2) == C0_2.Open) {
            val sheetAction = SheetAction(16, sheetState, secondary as CoroutineScope)
            val actionKey = P0.i_2.u
            val action = P0.a_2(null, sheetAction)
            (semantics as SemanticsConfiguration).d(actionKey, action)
        }
        return Unit
    }

    /**
     * Kind 21. Copies three state values and one nested field onto the layer on each call.
     */
    private fun updateGraphicsLayer(p1: Any?): Any {
        val layer = p1 as p0.O_2
        val scale = primary as v.j0_2
        // The same primary value goes to both layer.x and layer.B, so the two always receive equal
        // numbers.
        layer.x((scale.value as Number).toFloat())
        layer.B((scale.value as Number).toFloat())
        layer.a(((secondary as v.j0_2).value as Number).toFloat())
        // Takes field a of the target state's value and passes it to layer.G.
        layer.G(((target as W.W_2).value as p0.U_2).a)
        return Unit
    }

    /**
     * Kind 23. Places the placeable along one axis by a float offset taken from the state.
     */
    private fun updateOffset(p1: Any?): Any {
        val scope = p1 as F0.Z_2
        val lookingAhead = (secondary as F0.P_2).v()
        val state = target as U.u_2
        // When the scope's v() is true, the offset comes from f().c(...) applied to the j state's
        // value. Otherwise state.a.i() supplies it.
        val offset = if (lookingAhead) {
            state.a.f().c((state.a.j as W.C_2).value)
        } else {
            state.a.i()
        }
        val orientation = state.c
        // Horizontal orientation puts the offset on x and Vertical puts it on y. The other axis
        // gets 0.
        val offsetX = if (orientation == y.l0_2.Horizontal) offset else 0.0f
        val offsetY = if (orientation != y.l0_2.Vertical) 0.0f else offset
        // roundToInt rounds halves up: 12.5 becomes 13 and -12.5 becomes -12. A NaN offset throws
        // IllegalArgumentException here.
        val roundedX = offsetX.roundToInt()
        val roundedY = offsetY.roundToInt()
        F0.Z_2.d(scope, primary as F0.a0_2, roundedX, roundedY)
        return Unit
    }

    /**
     * Kind 24. Stores the raw input in the primary state, then writes a new list of matching
     * entries to the secondary state. Only the query is trimmed, not the labels. A blank query
     * trims to empty, which every label contains, so all entries are kept.
     */
    private fun filterItems(p1: Any?): Any {
        val newText = p1 as String

        (primary as W.W_2).value = newText

        // Alef with hamza above is matched as a plain alef, ignoring case.
        val filtered = ArrayList<Any?>()
        // For example, the query " ab " is matched as "ab".
        for (item in target as List<*>) {
            if ((item as ListEntry).label.replace("\u0623", "\u0627", false)
                    .contains(newText.trim().replace("\u0623", "\u0627", false), true)
            ) {
                filtered.add(item)
            }
        }
        (secondary as W.W_2).value = filtered
        return Unit
    }

    /**
     * Kind 25. Reads the current list from the target state and hands its size, a
     * ContentTypeProvider and an ItemRowContent to the scope's i().
     */
    private fun addListItems(p1: Any?): Any {
        val scope = p1 as E.y_2
        val items = (target as W.W_2).value as List<*>
        // The size is read once, so the count passed on matches the list snapshot taken just
        // above.
        val size = items.size
        val contentType = ContentTypeProvider(items, 10)
        val row = ItemRowContent(items, primary as ItemAction, secondary as W.W_2)
        val content = e0.b_2(-632812321, row, true)
        (scope as E.l).i(size, null, contentType, content)
        return Unit
    }

    /**
     * Kind 26. Fills the analytics event with a fixed name, the failure reason from target and the
     * flow id from the scan view model's current state.
     */
    private fun trackQrFailure(p1: Any?): Any {
        val event = p1 as EventBuilder
        event.name = "tv_qr_scan_failed"
        event.param("QR_failure_reason", target as String)
        event.param(
            "flow_id",
            (((primary as ScanViewModel).stateHolder().state as Ue.u0_2).value as ScanState).flowId
        )
        val error = secondary as AppError
        // errorCode is added only for ServerError. Other AppError types send just the reason and
        // the flow id.
        if (error is ServerError) {
            event.param("errorCode", error.code)
        }
        return Unit
    }

    /**
     * Kind 27. Adds an N3.g_2 observer, built from primary and the secondary state, to the owner's
     * lifecycle.
     */
    private fun observeLifecycle(p1: Any?): Any {
        val state = secondary as W.W_2
        val lifecycleValue = primary as androidx.lifecycle.m_2
        val observer = N3.g_2(2, lifecycleValue, state)
        val owner = target as androidx.lifecycle.v_2
        owner.lifecycle.a(observer)
        // The returned object holds the owner and the observer.
        return DisposeAction(12, owner, observer)
    }

    /**
     * Kind 28. Registers the callback with the dispatcher under the given lifecycle owner.
     */
    private fun registerActivityLauncher(p1: Any?): Any {
        val dispatcher = target as e.u_2
        val owner = primary as androidx.lifecycle.v_2
        val callback = secondary as f.d_2
        dispatcher.a(owner, callback)
        // The returned CallbackDisposer holds the callback, with 12 as its second argument.
        return CallbackDisposer(callback, 12)
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            // Places primary using the node's x and y, each passed through density.A. rtlAware
            // chooses F0.Z_2.f over F0.Z_2.d.
            0 -> {
                val scope = p1 as F0.Z_2
                val node = target as OffsetPlacement
                val rtlAware = node.rtlAware
                val density: f1.c_2 = secondary as F0.P_2
                val placeable = primary as F0.a0_2
                if (rtlAware) {
                    F0.Z_2.f(scope, placeable, density.A(node.x), density.A(node.y))
                } else {
                    F0.Z_2.d(scope, placeable, density.A(node.x), density.A(node.y))
                }
                Unit
            }
            // The offset lambda returns a packed Long. The high 32 bits are x and the low 32 bits
            // are y.
            1 -> {
                val scope = p1 as F0.Z_2
                val node = target as OffsetPxPlacement
                val offset = (node.offset.invoke(secondary as F0.P_2) as f1.j_2).a
                val rtlAware = node.rtlAware
                val placeable = primary as F0.a0_2
                if (rtlAware) {
                    // For example, 0x0000000A_FFFFFFFF unpacks to x = 10 and y = -1. The
                    // arithmetic shr keeps x's sign, and toInt on the masked low half restores a
                    // negative y.
                    F0.Z_2.g(scope, placeable, (offset shr 32).toInt(), (offset and 0xffffffffL).toInt())
                } else {
                    F0.Z_2.j(scope, placeable, (offset shr 32).toInt(), (offset and 0xffffffffL).toInt(), null, 12)
                }
                Unit
            }
            // Same as branch 0, but uses the node's start and top values.
            2 -> {
                val scope = p1 as F0.Z_2
                val node = target as PaddingPlacement
                val rtlAware = node.rtlAware
                val density: f1.c_2 = secondary as F0.P_2
                val placeable = primary as F0.a0_2
                if (rtlAware) {
                    F0.Z_2.f(scope, placeable, density.A(node.start), density.A(node.top))
                } else {
                    F0.Z_2.d(scope, placeable, density.A(node.start), density.A(node.top))
                }
                Unit
            }
            // Kind 3. Treats the argument as a character offset and looks for ranges covering
            // [offset, offset].
            3 -> {
                val offset = (p1 as Number).toInt()
                // Only the first covering range is used. With no range, or a tag other than the
                // two below, the branch does nothing.
                val range = (target as S0.g_2).b(offset, offset).firstOrNull() as S0.e_2?
                if (range != null) {
                    val tag = range.a as String
                    if (tag == "PRIVACY_POLICY") {
                        (primary as () -> Any?).invoke()
                    } else if (tag == "TERMS_OF_SERVICE") {
                        (secondary as () -> Any?).invoke()
                    }
                }
                Unit
            }
            // Kind 4. Returns a possibly replaced painter state instead of Unit. Loading states
            // take the target painter when one is given. States other than Loading and Error are
            // returned unchanged.
            4 -> {
                var state = p1 as AsyncImagePainter.State
                if (state is AsyncImagePainter.State.Loading) {
                    val placeholder = target as u0.a_2?
                    if (placeholder != null) {
                        state = AsyncImagePainter.State.Loading(placeholder)
                    }
                } else if (state is AsyncImagePainter.State.Error) {
                    val errorState = state
                    // When errorState.a.c is a P5.l, the primary painter is used. Otherwise the
                    // secondary one is used. A null choice keeps the original error state.
                    if (errorState.a.c is P5.l) {
                        val fallback = primary as u0.a_2?
                        if (fallback != null) {
                            state = AsyncImagePainter.State.Error.b(errorState, fallback)
                        }
                    } else {
                        val error = secondary as u0.a_2?
                        if (error != null) {
                            state = AsyncImagePainter.State.Error.b(errorState, error)
                        }
                    }
                }
                state
            }
            // Kind 5. Runs the secondary block with owner.b set to primary and with the canvas
            // scope's draw context pointed at this draw scope's values. Afterwards every swapped
            // value is put back.
            5 -> {
                val drawScope = p1 as r0.f_2
                val owner = target as H0.L_2
                val previousNode = owner.b
                val canvasScope = owner.a
                // The previous node is saved first so the outer finally can restore it even if
                // reading the draw scope throws.
                owner.b = primary as H0.n_2
                try {
                    val density = drawScope.e0().density
                    val layoutDirection = drawScope.e0().layoutDirection
                    val canvas = drawScope.e0().i()
                    val size = drawScope.e0().size
                    val layer = drawScope.e0().p()
                    val block = secondary as (Any?) -> Any?
                    val previousDensity = canvasScope.b.density
                    val previousLayoutDirection = canvasScope.b.layoutDirection
                    val previousCanvas = canvasScope.b.i()
                    val previousSize = canvasScope.b.size
                    val drawContext = canvasScope.b
                    val previousLayer = drawContext.b as s0.b_2
                    // Density, layout direction, canvas, size and layer are all redirected
                    // together. The inner finally restores the same five values.
                    drawContext.density = density
                    drawContext.layoutDirection = layoutDirection
                    drawContext.r(canvas)
                    drawContext.m(size)
                    drawContext.b = layer
                    // save and restore bracket the block, so any canvas changes the block leaves
                    // behind are undone.
                    canvas.save()
                    try {
                        block.invoke(owner)
                    } finally {
                        canvas.restore()
                        val restoredContext = canvasScope.b
                        restoredContext.density = previousDensity
                        restoredContext.layoutDirection = previousLayoutDirection
                        restoredContext.r(previousCanvas)
                        restoredContext.m(previousSize)
                        restoredContext.b = previousLayer
                    }
                } finally {
                    // Runs last, after the draw context has been restored, so nested uses unwind
                    // in reverse order.
                    owner.b = previousNode
                }
                Unit
            }
            // Kind 6. Registers a PreDrawTracker on the view's tree observer on each call.
            6 -> {
                val view = target as View
                val density = primary as f1.c_2
                val state = secondary as W.W_2
                val listener = PreDrawTracker(view, density, state)
                view.viewTreeObserver.addOnPreDrawListener(listener)
                // This DisposeAction uses the argument order (view, listener, 5), unlike the other
                // kinds, which pass the number first.
                DisposeAction(view, listener, 5)
            }
            // Kind 7. Launches ToggleTask in the target scope and then calls primary with the new
            // value. launch returns without waiting, so the callback does not wait for the task.
            7 -> {
                val enabled = p1 as Boolean
                val state = secondary as T.u0_2
                val task = ToggleTask(state, null)
                (target as CoroutineScope).launch(block = task)
                (primary as (Any?) -> Any?).invoke(enabled)
                Unit
            }
            // Like kind 3, but compares the range's d tag and passes the range's a item to the
            // matching LinkHandler. Ranges with other tags are ignored.
            8 -> {
                val offset = (p1 as Number).toInt()
                val range = (target as S0.g_2).b(offset, offset).firstOrNull() as S0.e_2?
                if (range != null) {
                    val tag = range.d
                    val isPhone = tag == "phone"
                    val item = range.a
                    if (isPhone) {
                        (primary as LinkHandler).invoke(item)
                    } else if (tag == "email") {
                        (secondary as LinkHandler).invoke(item)
                    }
                }
                Unit
            }
            // Kind 9. Draws one highlight and then the text paragraph onto the draw scope's
            // canvas. Nothing is drawn when the field has no layout proxy.
            9 -> {
                val drawScope = p1 as r0.f_2
                val fieldState = target as L.a0_2
                val layoutProxy = fieldState.d()
                if (layoutProxy != null) {
                    val canvas = drawScope.e0().i()
                    val selectionRange = ((fieldState.z as H0_2).value as S0.J_2).a
                    val previewRange = ((fieldState.A as H0_2).value as S0.J_2).a
                    val highlightColor = fieldState.y
                    val collapsed = S0.J_2.b(selectionRange)
                    val textLayout = layoutProxy.a
                    val paint = fieldState.x
                    val offsetMapping = secondary as X0.p
                    val layoutInput = textLayout.a
                    // The highlight source is chosen in order: a non-collapsed selection, then a
                    // non-collapsed preview range, then the composition range from primary. Only
                    // the first one that applies is drawn.
                    if (!collapsed) {
                        paint.f(highlightColor)
                        // Both ends are mapped through offsetMapping.w. When they map to the same
                        // offset, no path is drawn.
                        val start = offsetMapping.w(S0.J_2.e(selectionRange))
                        val end = offsetMapping.w(S0.J_2.d(selectionRange))
                        if (start != end) {
                            canvas.drawPath(textLayout.i(start, end), paint)
                        }
                    } else if (!S0.J_2.b(previewRange)) {
                        // A text color value of 16 is treated as absent, and p0.r_2.b is used
                        // instead.
                        val textColor = layoutInput.b.b()
                        var color: p0.r_2? = p0.r_2(textColor)
                        if (textColor == 16L) {
                            color = null
                        }
                        val baseColor = if (color != null) color.a else p0.r_2.b
                        // p0.r_2.d of the base color is scaled by 0.2 before rebuilding the color,
                        // so 1.0 becomes 0.2.
                        paint.f(p0.r_2.b(p0.r_2.d(baseColor) * 0.2f, baseColor))
                        val start = offsetMapping.w(S0.J_2.e(previewRange))
                        val end = offsetMapping.w(S0.J_2.d(previewRange))
                        if (start != end) {
                            canvas.drawPath(textLayout.i(start, end), paint)
                        }
                    } else {
                        // Reached only when both the selection and the preview range are
                        // collapsed.
                        val value = primary as X0.w_2
                        if (!S0.J_2.b(value.b)) {
                            paint.f(highlightColor)
                            val range = value.b
                            val start = offsetMapping.w(S0.J_2.e(range))
                            val end = offsetMapping.w(S0.J_2.d(range))
                            if (start != end) {
                                canvas.drawPath(textLayout.i(start, end), paint)
                            }
                        }
                    }
                    val layoutSize = textLayout.c
                    val paragraph = textLayout.b
                    // The layout size is packed with the width in the high 32 bits and the height
                    // in the low 32 bits.
                    val width = (layoutSize shr 32).toInt()
                    val height = (layoutSize and 0xffffffffL).toInt()
                    // Clip to the layout size when the text overflows it.
                    val clip = (width < paragraph.d || paragraph.c || height < paragraph.e) && layoutInput.f != 3
                    if (clip) {
                        // The bounds start at 0L and end at the width and height, packed as raw
                        // float bits, high and low.
                        val bounds = m0.f_2.a(
                            0L,
                            (width.toFloat().toRawBits().toLong() shl 32) or
                                (height.toFloat().toRawBits().toLong() and 0xffffffffL)
                        )
                        canvas.save()
                        canvas.clipRect(bounds)
                    }
                    val spanStyle = layoutInput.b.a
                    val decorationValue = spanStyle.m
                    val foreground = spanStyle.a
                    val decoration = decorationValue ?: d1.l.b
                    val shadow = spanStyle.n ?: p0.Q_2.d
                    val drawStyle = spanStyle.o ?: r0.i_2.b
                    // canvas.save runs only when clip is true, and the finally restores only when
                    // clip is true, so save and restore stay paired even if painting throws.
                    try {
                        val brush = foreground.b()
                        val unspecified = d1.n_2.a
                        // When a brush is present, it is painted with the foreground alpha, or 1.0
                        // when the foreground is unspecified. Otherwise a solid color is used.
                        if (brush != null) {
                            S0.p.j(
                                paragraph, canvas, brush,
                                if (foreground != unspecified) foreground.alpha else 1.0f,
                                shadow, decoration, drawStyle
                            )
                        } else {
                            val color = if (foreground != unspecified) foreground.a() else p0.r_2.b
                            S0.p.i(paragraph, canvas, color, shadow, decoration, drawStyle)
                        }
                    } finally {
                        if (clip) {
                            canvas.restore()
                        }
                    }
                }
                Unit
            }
            // Kind 10, created by kind 13. Rewrites a range only when the previous call saw a
            // range equal to original, this range's item is an S0.C_2 and its bounds match
            // original's.
            10 -> {
                val range = p1 as S0.e_2
                val flag = target as Ref.BooleanRef
                val matched = flag.element
                val original = primary as S0.e_2
                val result: S0.e_2
                if (matched && range.a is S0.C_2) {
                    val start = original.b
                    val rangeStart = range.b
                    if (rangeStart == start) {
                        val end = original.c
                        val rangeEnd = range.c
                        if (rangeEnd == end) {
                            // A null secondary gets a newly built S0.C_2 with empty values in
                            // place of the link style.
                            val replacement = secondary as S0.C_2?
                            val style = replacement ?: S0.C_2(
                                0L, 0L, null, null, null, null, null, 0L, null, null, null, 0L,
                                null, null, 65535
                            )
                            // For example, for the ranges [original(5,10), style(5,10)], the first
                            // call sets the flag and the second returns the replacement style over
                            // 5..10.
                            result = S0.e_2(style, rangeStart, rangeEnd)
                        } else {
                            result = range
                        }
                    } else {
                        result = range
                    }
                } else {
                    result = range
                }
                // The flag is reset on every call, so only the range directly after original can
                // be rewritten.
                flag.element = original == range
                result
            }
            // Kind 11. Applies the command list through target.k and sends the result first to the
            // session, if any, and then to primary.
            11 -> {
                val commands = p1 as List<*>
                val session = (secondary as Ref.ObjectRef<*>).element as X0.B_2?
                val value = (target as O4.Y_2).k(commands)
                session?.a(null, value)
                (primary as L.D_2).invoke(value)
                Unit
            }
            // Kind 12. Runs one editing command, chosen by the target's ordinal, against the
            // selection. Most moves first set selection.e.a to null and do nothing on empty text.
            12 -> {
                val selection = p1 as P.I_2
                // Dispatch on the command's ordinal.
                val ordinal = (target as L.S_2).ordinal
                val input = primary as L.t0_2
                when (ordinal) {
                    // If S0.J_2.b passes for the range, i() is called. Otherwise the caret moves
                    // to the start or the end, as chosen by f(). Ordinal 1 mirrors this with l()
                    // and the opposite ends.
                    0 -> {
                        selection.e.a = null
                        if (selection.g.b.length > 0) {
                            if (S0.J_2.b(selection.f)) {
                                selection.i()
                            } else if (selection.f()) {
                                val start = S0.J_2.e(selection.f)
                                selection.p(start, start)
                            } else {
                                val end = S0.J_2.d(selection.f)
                                selection.p(end, end)
                            }
                        }
                    }
                    1 -> {
                        selection.e.a = null
                        if (selection.g.b.length > 0) {
                            if (S0.J_2.b(selection.f)) {
                                selection.l()
                            } else if (selection.f()) {
                                val end = S0.J_2.d(selection.f)
                                selection.p(end, end)
                            } else {
                                val start = S0.J_2.e(selection.f)
                                selection.p(start, start)
                            }
                        }
                    }
                    // f() decides whether d() or e() supplies the target offset. Ordinal 3 swaps
                    // the two. A null result leaves the selection unchanged. The inner null
                    // assignment and length check repeat the outer ones.
                    2 -> {
                        val cache = selection.e
                        cache.a = null
                        if (selection.g.b.length > 0) {
                            if (selection.f()) {
                                cache.a = null
                                if (selection.g.b.length > 0) {
                                    val number = selection.d()
                                    if (number != null) {
                                        val offset = number.toInt()
                                        selection.p(offset, offset)
                                    }
                                }
                            } else {
                                cache.a = null
                                if (selection.g.b.length > 0) {
                                    val number = selection.e()
                                    if (number != null) {
                                        val offset = number.toInt()
                                        selection.p(offset, offset)
                                    }
                                }
                            }
                        }
                    }
                    3 -> {
                        val cache = selection.e
                        cache.a = null
                        if (selection.g.b.length > 0) {
                            if (selection.f()) {
                                cache.a = null
                                if (selection.g.b.length > 0) {
                                    val number = selection.e()
                                    if (number != null) {
                                        val offset = number.toInt()
                                        selection.p(offset, offset)
                                    }
                                }
                            } else {
                                cache.a = null
                                if (selection.g.b.length > 0) {
                                    val number = selection.d()
                                    if (number != null) {
                                        val offset = number.toInt()
                                        selection.p(offset, offset)
                                    }
                                }
                            }
                        }
                    }
                    // Ordinals 4 to 7 call a single selection method, with no emptiness check
                    // here.
                    4 -> selection.j()
                    5 -> selection.k()
                    6 -> selection.n()
                    7 -> selection.m()
                    // f() picks between n() and m(). Ordinal 9 picks them the other way round.
                    8 -> {
                        selection.e.a = null
                        if (selection.g.b.length > 0) {
                            if (selection.f()) {
                                selection.n()
                            } else {
                                selection.m()
                            }
                        }
                    }
                    9 -> {
                        selection.e.a = null
                        if (selection.g.b.length > 0) {
                            if (selection.f()) {
                                selection.m()
                            } else {
                                selection.n()
                            }
                        }
                    }
                    // Ordinals 10 and 11 step by -1 and +1 using the layout in c. Nothing happens
                    // while it is null.
                    10 -> {
                        if (selection.g.b.length > 0) {
                            val layout = selection.c
                            if (layout != null) {
                                val offset = selection.g(layout, -1)
                                selection.p(offset, offset)
                            }
                        }
                    }
                    11 -> {
                        if (selection.g.b.length > 0) {
                            val layout = selection.c
                            if (layout != null) {
                                val offset = selection.g(layout, 1)
                                selection.p(offset, offset)
                            }
                        }
                    }
                    // Ordinals 12 and 13 step by -1 and +1 using the proxy in i.
                    12 -> {
                        if (selection.g.b.length > 0) {
                            val proxy = selection.i
                            if (proxy != null) {
                                val offset = selection.h(proxy, -1)
                                selection.p(offset, offset)
                            }
                        }
                    }
                    13 -> {
                        if (selection.g.b.length > 0) {
                            val proxy = selection.i
                            if (proxy != null) {
                                val offset = selection.h(proxy, 1)
                                selection.p(offset, offset)
                            }
                        }
                    }
                    // Ordinal 14 puts the caret at 0. Ordinal 15 puts it at the text length, so
                    // text of length 7 gives p(7, 7).
                    14 -> {
                        selection.e.a = null
                        if (selection.g.b.length > 0) {
                            selection.p(0, 0)
                        }
                    }
                    15 -> {
                        selection.e.a = null
                        val text = selection.g
                        if (text.b.length > 0) {
                            val length = text.b.length
                            selection.p(length, length)
                        }
                    }
                    // Ordinals 16 to 18 are forwarded to input.b.
                    16 -> input.b.d(false)
                    17 -> input.b.o()
                    18 -> input.b.f()
                    // Ordinals 19 to 24 ask the selection for commands, each keyed by a different
                    // L.h_2 value. A null result sends nothing to input.
                    19 -> {
                        val commands = selection.a(L.h_2.n)
                        if (commands != null) {
                            input.a(commands)
                        }
                    }
                    20 -> {
                        val commands = selection.a(L.h_2.o)
                        if (commands != null) {
                            input.a(commands)
                        }
                    }
                    21 -> {
                        val commands = selection.a(L.h_2.p)
                        if (commands != null) {
                            input.a(commands)
                        }
                    }
                    22 -> {
                        val commands = selection.a(L.h_2.q)
                        if (commands != null) {
                            input.a(commands)
                        }
                    }
                    23 -> {
                        val commands = selection.a(L.h_2.r)
                        if (commands != null) {
                            input.a(commands)
                        }
                    }
                    24 -> {
                        val commands = selection.a(L.h_2.s)
                        if (commands != null) {
                            input.a(commands)
                        }
                    }
                    // Selects from 0 to the text length. Empty text leaves the selection
                    // unchanged.
                    25 -> {
                        selection.e.a = null
                        val text = selection.g
                        if (text.b.length > 0) {
                            selection.p(0, text.b.length)
                        }
                    }
                    // Ordinals 26 to 41 repeat the earlier moves and then call selection.o().
                    // Ordinals 26 and 27 call i() and l() directly, without the emptiness or range
                    // checks of ordinals 0 and 1.
                    26 -> {
                        selection.i()
                        selection.o()
                    }
                    27 -> {
                        selection.l()
                        selection.o()
                    }
                    28 -> {
                        if (selection.g.b.length > 0) {
                            val layout = selection.c
                            if (layout != null) {
                                val offset = selection.g(layout, -1)
                                selection.p(offset, offset)
                            }
                        }
                        selection.o()
                    }
                    29 -> {
                        if (selection.g.b.length > 0) {
                            val layout = selection.c
                            if (layout != null) {
                                val offset = selection.g(layout, 1)
                                selection.p(offset, offset)
                            }
                        }
                        selection.o()
                    }
                    30 -> {
                        if (selection.g.b.length > 0) {
                            val proxy = selection.i
                            if (proxy != null) {
                                val offset = selection.h(proxy, -1)
                                selection.p(offset, offset)
                            }
                        }
                        selection.o()
                    }
                    31 -> {
                        if (selection.g.b.length > 0) {
                            val proxy = selection.i
                            if (proxy != null) {
                                val offset = selection.h(proxy, 1)
                                selection.p(offset, offset)
                            }
                        }
                        selection.o()
                    }
                    32 -> {
                        selection.e.a = null
                        if (selection.g.b.length > 0) {
                            selection.p(0, 0)
                        }
                        selection.o()
                    }
                    33 -> {
                        selection.e.a = null
                        val text = selection.g
                        if (text.b.length > 0) {
                            val length = text.b.length
                            selection.p(length, length)
                        }
                        selection.o()
                    }
                    // Ordinal 34 follows ordinal 3's d/e choice and ordinal 35 follows ordinal
                    // 2's, each followed by o().
                    34 -> {
                        val cache = selection.e
                        cache.a = null
                        if (selection.g.b.length > 0) {
                            if (selection.f()) {
                                cache.a = null
                                if (selection.g.b.length > 0) {
                                    val number = selection.e()
                                    if (number != null) {
                                        val offset = number.toInt()
                                        selection.p(offset, offset)
                                    }
                                }
                            } else {
                                cache.a = null
                                if (selection.g.b.length > 0) {
                                    val number = selection.d()
                                    if (number != null) {
                                        val offset = number.toInt()
                                        selection.p(offset, offset)
                                    }
                                }
                            }
                        }
                        selection.o()
                    }
                    35 -> {
                        val cache = selection.e
                        cache.a = null
                        if (selection.g.b.length > 0) {
                            if (selection.f()) {
                                cache.a = null
                                if (selection.g.b.length > 0) {
                                    val number = selection.d()
                                    if (number != null) {
                                        val offset = number.toInt()
                                        selection.p(offset, offset)
                                    }
                                }
                            } else {
                                cache.a = null
                                if (selection.g.b.length > 0) {
                                    val number = selection.e()
                                    if (number != null) {
                                        val offset = number.toInt()
                                        selection.p(offset, offset)
                                    }
                                }
                            }
                        }
                        selection.o()
                    }
                    // Ordinals 36 to 41 are ordinals 4 to 9 followed by o().
                    36 -> {
                        selection.j()
                        selection.o()
                    }
                    37 -> {
                        selection.k()
                        selection.o()
                    }
                    38 -> {
                        selection.n()
                        selection.o()
                    }
                    39 -> {
                        selection.m()
                        selection.o()
                    }
                    40 -> {
                        selection.e.a = null
                        if (selection.g.b.length > 0) {
                            if (selection.f()) {
                                selection.n()
                            } else {
                                selection.m()
                            }
                        }
                        selection.o()
                    }
                    41 -> {
                        selection.e.a = null
                        if (selection.g.b.length > 0) {
                            if (selection.f()) {
                                selection.m()
                            } else {
                                selection.n()
                            }
                        }
                        selection.o()
                    }
                    42 -> {
                        selection.e.a = null
                        if (selection.g.b.length > 0) {
                            val range = selection.f
                            // Uses only the low 32 bits of the packed range. For example, (3 shl
                            // 32) or 8 puts the caret at 8.
                            val end = (range and 0xffffffffL).toInt()
                            selection.p(end, end)
                        }
                    }
                    // When input.e is false, a newline is sent as a command. Otherwise the IME
                    // action callback runs with input.l.
                    43 -> {
                        if (!input.e) {
                            input.a(listOf(X0.a_2("\n", 1)))
                        } else {
                            val onImeAction = input.a.w
                            val imeAction = input.l
                            onImeAction.invoke(X0.i_2(imeAction))
                        }
                    }
                    44 -> {
                        // When input.e is true, no tab is inserted. Instead the secondary flag is
                        // cleared so the caller can read it after invoke returns.
                        if (!input.e) {
                            input.a(listOf(X0.a_2("\t", 1)))
                        } else {
                            (secondary as Ref.BooleanRef).element = false
                        }
                    }
                    // Ordinal 45 (undo). First records the current text and selection in the
                    // history, then steps back one entry.
                    45 -> {
                        val history = input.h
                        if (history != null) {
                            val selectionRange = selection.f
                            val text = selection.g
                            history.a(X0.w_2.a(selection.h, text, selectionRange, 4))
                        }
                        // The undo stack is a linked list of N.q_2 nodes: a is the next-older node
                        // and b is the value. Undo needs at least two nodes, so the top entry
                        // alone is never undone.
                        val undoHistory = input.h
                        if (undoHistory != null) {
                            var restored: X0.w_2? = null
                            val current = undoHistory.a
                            if (current != null) {
                                val previous = current.a as N.q_2?
                                if (previous != null) {
                                    undoHistory.a = previous
                                    // c keeps a running total of text lengths on the undo stack.
                                    // For example, a top of "abc" with c = 5 drops c to 2.
                                    undoHistory.c -= (current.b as X0.w_2).a.b.length
                                    val value = current.b as X0.w_2
                                    val redoStack = undoHistory.b
                                    // The undone value is pushed onto redo stack b, so ordinal 46
                                    // can reapply it.
                                    undoHistory.b = N.q_2(redoStack, value)
                                    restored = previous.b as X0.w_2
                                }
                            }
                            // input.k is called only when an older value was actually restored.
                            if (restored != null) {
                                input.k.invoke(restored)
                            }
                        }
                    }
                    // Ordinal 46 (redo). Pops the head of redo stack b and pushes its value back
                    // onto undo stack a.
                    46 -> {
                        val history = input.h
                        if (history != null) {
                            var restored: X0.w_2? = null
                            val next = history.b
                            if (next != null) {
                                history.b = next.a as N.q_2?
                                val value = next.b as X0.w_2
                                val undoStack = history.a
                                history.a = N.q_2(undoStack, value)
                                val length = history.c
                                // Adds the redone text length back to c. Continuing the example, c
                                // returns from 2 to 5.
                                history.c = value.a.b.length + length
                                restored = next.b as X0.w_2
                            }
                            if (restored != null) {
                                input.k.invoke(restored)
                            }
                        }
                    }
                    else -> {}
                }
                Unit
            }
            // Kind 13. Works out the link's current style from interaction bits, then rewrites the
            // text's ranges so the range right after this link's range takes that style.
            13 -> {
                val scope = p1 as L.l0_2
                val range = primary as S0.e_2
                val annotation = range.a
                val link = annotation as S0.n_2
                val styles = link.a()
                val baseStyle = styles?.a
                val interaction = (secondary as L.b0_2).b
                // Bit 1 takes the b style and merges it into the base style through c(). When bit
                // 1 is clear, the base style is merged with null.
                var focused: S0.C_2? = if ((interaction.k() and 1) != 0) link.a()?.b else null
                if (baseStyle != null) {
                    focused = baseStyle.c(focused)
                }
                // Bit 2's c style is merged on top, then bit 4's d style. For example, bits = 3
                // gives the merged focused and hovered style with no pressed layer.
                var hovered: S0.C_2? = if ((2 and interaction.k()) != 0) link.a()?.c else null
                if (focused != null) {
                    hovered = focused.c(hovered)
                }
                var pressed: S0.C_2? = null
                if ((4 and interaction.k()) != 0) {
                    val pressedStyles = link.a()
                    if (pressedStyles != null) {
                        pressed = pressedStyles.d
                    }
                }
                val linkStyle = if (hovered != null) hovered.c(pressed) else pressed
                val flag = Ref.BooleanRef()
                // A fresh flag for each call means the kind-10 matching starts out false for every
                // text.
                val replacer = ContentSlot(flag, 10, range, linkStyle)
                val text = scope.a
                val builder = S0.d_2(text)
                val ranges = builder.c
                val size = ranges.size
                for (index in 0 until size) {
                    // Ranges are rewritten in place, in list order, which the kind-10 flag relies
                    // on.
                    val updated = replacer.invoke((ranges[index] as S0.c_2).a(Int.MIN_VALUE)) as S0.e_2
                    val item = updated.a
                    val start = updated.b
                    val end = updated.c
                    val tag = updated.d
                    ranges[index] = S0.c_2(item, tag, start, end)
                }
                // The rebuilt text replaces scope.b. scope.a is left as it was.
                scope.b = builder.g()
                Unit
            }
            // Kind 14. Sends each pending entry to the navigator state once, then clears pending
            // so later runs skip the loop until it is set true again.
            14 -> {
                val pending = target as W.W_2
                val shouldMark = pending.value as Boolean
                val navigator: L3.X_2 = secondary as N3.f_2
                val entries: U0_2 = primary as W.W_2
                if (shouldMark) {
                    for (entry in entries.value as List<L3.l>) {
                        navigator.state.a(entry)
                    }
                    pending.value = false
                }
                // Returned whether or not anything was sent. It holds the entries state and the
                // navigator.
                DisposeAction(10, entries, navigator)
            }
            // Kind 15. Reads into the buffer and stores the count in the target IntRef. On failure
            // the reference is not updated.
            15 -> {
                val buffer = p1 as ByteBuffer
                val read: Int
                try {
                    read = (primary as Vg.k_2).read(buffer)
                } catch (error: Throwable) {
                    // Only socket timeouts are converted, through Pb.N_2.a with secondary. Every
                    // other error is rethrown unchanged.
                    throw if (error is SocketTimeoutException) {
                        Pb.N_2.a(secondary as Wb.e_2, error as IOException)
                    } else {
                        error
                    }
                }
                (target as Ref.IntRef).element = read
                Unit
            }
            // The SMS, clipboard, semantics, graphics-layer, offset, filter, list, analytics,
            // lifecycle and launcher kinds are handled by the private helpers above.
            16 -> this.registerSmsReceiver(p1)
            // Kind 17. While the reference holds a job, calls do nothing. Otherwise a LaunchOnce
            // task is started with the argument and the reference.
            17 -> {
                val jobRef = target as Ref.ObjectRef<Any?>
                if (jobRef.element == null) {
                    val action = secondary as (Any?) -> Any?
                    val task = LaunchOnce(action, p1, jobRef, null)
                    // The new job is stored only after launch returns.
                    jobRef.element = (primary as CoroutineScope).launch(block = task)
                }
                Unit
            }
            // Kind 18. Forwards a pointer position to the observer only when manager.k() is true,
            // the text is not empty, and the field state and its layout are present.
            18 -> {
                val change = p1 as B0.v_2
                val position = change.c
                val adjustment = primary as SharedCallback
                val observer = target as f6.d_2
                val manager = observer.b as P.U_2
                var handled = false
                if (manager.k() && manager.m().a.b.length != 0) {
                    val fieldState = manager.d
                    if (fieldState != null && fieldState.d() != null) {
                        observer.P(manager.m(), position, false, adjustment)
                        handled = true
                    }
                }
                // On success, change.a() is called and the shared flag is set to true. This branch
                // never sets the flag back to false.
                if (handled) {
                    change.a()
                    (secondary as Ref.BooleanRef).element = true
                }
                Unit
            }
            19 -> this.addClipboardActions(p1)
            20 -> this.applySemantics(p1)
            21 -> this.updateGraphicsLayer(p1)
            // Kind 22. Builds a new bottom-sheet state on each call. The density comes from
            // target, not from primary.
            22 -> {
                val initialValue = p1 as c1_2
                val confirmValueChange = primary as (c1_2) -> Boolean
                val animationSpec = secondary as v.m_2
                val density = target as f1.c_2
                ModalBottomSheetState(initialValue, density, confirmValueChange, animationSpec)
            }
            23 -> this.updateOffset(p1)
            24 -> this.filterItems(p1)
            25 -> this.addListItems(p1)
            26 -> this.trackQrFailure(p1)
            27 -> this.observeLifecycle(p1)
            28 -> this.registerActivityLauncher(p1)
            else -> {
                // Default branch. Registers primary as a key in the holder and returns a
                // RegistryDisposer for it.
                val holder = target as f0.f_2
                // A key for which holder.b.b returns true throws IllegalArgumentException before
                // anything changes. For example, registering key K twice fails with "Key K was
                // used multiple times ".
                if (holder.b.b(primary)) {
                    val message = "Key $primary was used multiple times "
                    throw IllegalArgumentException(message)
                }
                // The key is removed from holder.a before holder.b stores it with the secondary
                // registry.
                holder.a.remove(primary)
                val registries = holder.b
                val registry = secondary as f0.i_2
                registries.l(primary, registry)
                RegistryDisposer(holder, 5, primary, registry)
            }
        }
    }
}
