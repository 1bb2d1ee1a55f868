/*
 * Packs many unrelated zero-argument callbacks into one Function0 whose invoke switches on caseId
 * and casts receiver and argument to the types that branch expects. Callers build an instance with
 * a case number and two values, then call invoke later; the two values are fixed at construction,
 * and no branch keeps state of its own on this object. Branches post events to the bus from
 * EventBusHolder, forward actions to callbacks, gate handlers on a guard flag, request pages, look
 * up one member by JVM signature, decode images, and update Compose layout, semantics and
 * accessibility state. A caseId paired with values of the wrong type fails with ClassCastException
 * only when invoke runs, because the constructors just store the values.
 */
package app.core

import Ae.A_2
import Ae.D_2
import Ae.V_2
import Ae.g0_2

import Fd.p0_2
import Fd.q0_2
import Fd.r0_2
import Fd.u0_2
import Fd.z0_2

import H0.B0_2
import H0.x0_2

import I0.h1_2
import I0.j1_2

import W.U0_2

import actions.ActionDispatcher

import android.content.Context
import android.graphics.ImageDecoder
import android.graphics.Rect
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.node.NodeChain
import androidx.compose.ui.platform.AndroidComposeView
import androidx.compose.ui.semantics.SemanticsConfiguration

import app1001.common.domain.model.Action
import app1001.common.domain.model.rating.Rating
import app1001.common.domain.model.subscription.IspSubscriptionState

import callbacks.BooleanCallback

import eventbus.EventBus
import eventbus.EventBusImpl

import events.EventBusHolder

import guard.ClickGuard
import guard.GuardEvents

import handlers.GuardedHandler

import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

import launch.LaunchBlock
import launch.LaunchTarget

import paging.LoadPage
import paging.PagingActions
import paging.PagingState

import subscription.IspSubscriptionEvent
import subscription.IspSubscriptionModel

/**
 * Several small lambdas in one class; [caseId] selects the body that runs on [receiver] and [argument].
 */
class ClickAction(
    val caseId: Int,
    val receiver: Any?,
    val argument: Any?
) : Lambda<Any?>(0), Function0<Any?> {

    /**
     * Builds case 3 with the order swapped: config becomes the receiver and holder the argument,
     * which matches the casts in that branch.
     */
    constructor(holder: Be.k_2, config: Be.g_2) : this(3, config, holder)

    /**
     * Builds case 10 with the type as receiver; case 10 only checks whether the provider is null,
     * and the cast to Lambda throws if the provider is not a Lambda.
     */
    constructor(type: r0_2, provider: Function0<*>) : this(10, type, provider as Lambda<*>)

    /**
     * Copies both fields into locals and dispatches on caseId; each branch returns its own value,
     * and side-effect-only branches return Unit.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        val r = receiver
        val a = argument
        // Ids 0 to 28 have their own branches; any other id, negative or above 28, falls to the
        // last branch, which stores the receiver Rating into the holder.
        return when (caseId) {
            0 -> {
                // Evaluates the function held by the argument and returns its result cast to A_2;
                // a result of another type throws ClassCastException.
                val type = ((a as D_2).c as Function0<*>).invoke() as De.d_2
                r as Be.g_2
                type as A_2
            }

            1 -> {
                // Builds a new event from the model and state on every invoke and posts it; the
                // bus must be an EventBusImpl or the cast throws.
                val bus: EventBus = EventBusHolder.get()
                val model = r as IspSubscriptionModel
                val state = a as IspSubscriptionState
                val event = IspSubscriptionEvent(0, model, state)
                (bus as EventBusImpl).post(event)
                Unit
            }

            2 -> {
                val triggeredState = (r as B0.d_2).b as B0.m_2
                val ancestors = triggeredState.b
                ancestors.c()
                // The triggered entry is added to the work list before the loop, so the walk
                // starts from it.
                ancestors.a(triggeredState)
                // Depth-first walk that detaches every entry bound to the given node.
                while (true) {
                    val size = ancestors.b
                    // The walk ends with Unit once the work list reports a size of zero.
                    if (size == 0) {
                        return Unit
                    }
                    // Always reads the last entry, so entries added while scanning are visited
                    // before older ones.
                    val current = ancestors.i(size - 1) as B0.m_2
                    var index = 0
                    while (true) {
                        val listeners = current.a
                        // index advances only for entries that do not match; after a matching
                        // entry is handed to j and c, the same index is read again.
                        if (index >= listeners.c) {
                            break
                        }
                        val l = listeners.a[index] as B0.l
                        if (l.c == a as i0.r_2) {
                            current.a.j(l)
                            l.c()
                            continue
                        }
                        ancestors.a(l)
                        index++
                    }
                }
            }

            3 -> {
                val p2 = a as Be.k_2
                // A null list from the lazy value is treated as empty, so the branch then returns
                // an empty list.
                val value = (p2.e as Lazy<*>).value as List<*>?
                val list = value ?: emptyList<Any?>()
                // Each entry is mapped through x0 with the config, keeping length and order; an
                // entry that is not g0_2 throws.
                list.map { (it as g0_2).x0(r as Be.g_2) }
            }

            4 -> {
                val cState = r as ClickGuard
                // The handler runs only while the guard is not blocked, and BEFORE_HANDLER is
                // posted first so listeners see it before the handler; when blocked, nothing is
                // posted or run.
                if (!cState.blocked) {
                    val bus: EventBus = EventBusHolder.get()
                    (bus as EventBusImpl).post(GuardEvents.BEFORE_HANDLER)
                    (a as GuardedHandler).invoke()
                }
                Unit
            }

            5 -> {
                val cState = r as ClickGuard
                // Same gate as case 4, but it posts BEFORE_CALLBACK and runs a plain function.
                if (!cState.blocked) {
                    val bus: EventBus = EventBusHolder.get()
                    (bus as EventBusImpl).post(GuardEvents.BEFORE_CALLBACK)
                    (a as Function0<*>).invoke()
                }
                Unit
            }

            6 -> {
                val cState = r as n0.i_2
                // The holder is set to false only after the static call returns; if that call
                // throws, the value stays as it was.
                n0.i_2.a(cState)
                (a as W.W_2).value = false
                Unit
            }

            7 -> {
                val contentArg = a as LaunchTarget
                // A new block is built on every invoke, so repeated calls never share one block.
                val block = LaunchBlock(contentArg, null)
                Re.J_2.D(r as Re.H_2, null, null, block, 3)
                Unit
            }

            8 -> {
                // The state is read from the holder when invoke runs, so the latest value is used,
                // not one captured when this instance was built.
                val state = (r as W.C_2).value as F.i_2
                val owner = a as F.z_2
                val list = owner.d.f.value as Bd.g_2
                val result = F3.D_2(list, state)
                F.j_2(owner, state, result)
            }

            // Resolves exactly one member by name and JVM descriptor; any match count other than
            // one throws u0_2.
            9 -> {
                val sub = r as Fd.I_2
                val evalLink = sub.g
                val nameArg = a as String
                val descriptor = sub.h
                val members: Iterable<*>
                val matches: List<Any?>
                // The literal name <init> selects constructor matching; any other name is looked
                // up through q by that name.
                if (nameArg == "<init>") {
                    members = id.n_2.v1(evalLink.p() as Iterable<*>)
                    matches = members.filter { member ->
                        val constructor = member as Ld.j_2
                        // The rebuilt signature applies only when R() is true and the container
                        // passes me.f_2.c; otherwise the mapped signature is compared as it is.
                        val signature = if (constructor.R()) {
                            val container = constructor.g()
                            if (me.f_2.c(container)) {
                                // Constructors of such classes map to "constructor-impl"; rebuild the plain signature.
                                val mapped = z0_2.c(constructor).q()
                                // require throws IllegalArgumentException with the constructor and
                                // the mapped text when either check on that text is false.
                                require(
                                    Me.w_2.k0(mapped, "constructor-impl", false) && Me.w_2.c0(mapped, ")V", false)
                                ) { "Invalid signature of $constructor: $mapped" }
                                val prefix = Me.p.J0(mapped, "V")
                                // The !! throws NullPointerException when f gives no class id for
                                // the container.
                                val classId = qe.d_2.f(constructor.g())!!
                                prefix + ie.b_2.b(classId.c())
                            } else {
                                z0_2.c(constructor).q()
                            }
                        } else {
                            z0_2.c(constructor).q()
                        }
                        signature == descriptor
                    }
                } else {
                    members = evalLink.q(je.f_2.e(nameArg))
                    matches = members.filter { z0_2.c(it as Ld.u_2).q() == descriptor }
                }

                // Both zero and several matches fail; for example, a name with no member of that
                // descriptor gives zero. The message lists every member on its own line, or says
                // no members found when the joined text is empty.
                if (matches.size != 1) {
                    val allMembers = id.n_2.U0(members, "\n", null, null, Fd.b_2.o, 30)
                    throw u0_2(
                        "Function '$nameArg' (JVM signature: $descriptor) not resolved in $evalLink:" +
                            (if (allMembers.length == 0) " no members found" else "\n$allMembers")
                    )
                }
                // Exactly one match remains here, and it is returned.
                id.n_2.k1(matches) as Ld.u_2
            }

            10 -> {
                val t = r as r0_2
                val typeProjections = t.a.b0()
                // An empty projection list returns an empty list without creating the lazy
                // arguments.
                if (typeProjections.isNotEmpty()) {
                    // PUBLICATION mode lets concurrent first reads each compute the value, but all
                    // of them see one published result; that one lazy is shared by every index.
                    val lazyArguments = lazy(LazyThreadSafetyMode.PUBLICATION, q0_2(t, 0))
                    typeProjections.mapIndexed { index, projection ->
                        val argument = projection as V_2
                        if (argument.c()) {
                            Cd.A_2.c
                        } else {
                            val typeArg = argument.b()
                            // The Java type lookup is built only when a provider was given; with a
                            // null argument, every mapped type gets null.
                            val javaType = if (a == null) null else p0_2(t, index, lazyArguments, 0)
                            val mappedType = r0_2(typeArg, javaType)
                            // Ordinal 0 is invariant, 1 is "in", 2 is "out".
                            when (argument.a().ordinal) {
                                // Invariant arguments go through Ia.o_2.w, while in and out wrap
                                // the mapped type with the matching variance; any other ordinal
                                // throws.
                                0 -> Ia.o_2.w(mappedType)
                                1 -> Cd.A_2(Cd.B_2.IN, mappedType)
                                2 -> Cd.A_2(Cd.B_2.OUT, mappedType)
                                else -> throw G9.a_2(0)
                            }
                        }
                    }
                } else {
                    emptyList<Any?>()
                }
            }

            11 -> {
                val stateHolder: U0_2 = a as W.W_2
                // Requests the current page only when loading is allowed and no load is in
                // progress. Both flags are read when invoke runs, so a second tap while loading
                // dispatches nothing.
                if ((stateHolder.value as PagingState).canLoad && !(stateHolder.value as PagingState).loading) {
                    val dispatcher = r as ActionDispatcher
                    val page = (stateHolder.value as PagingState).page
                    dispatcher.invoke(LoadPage(page))
                }
                Unit
            }

            12 -> {
                val stateHolder: U0_2 = a as W.W_2
                // Loading the next page also needs at least one item; for example, no items with
                // canLoad true and loading false dispatches nothing.
                if (!(stateHolder.value as PagingState).items.isEmpty() &&
                    (stateHolder.value as PagingState).canLoad &&
                    !(stateHolder.value as PagingState).loading
                ) {
                    (r as ActionDispatcher).invoke(PagingActions.LOAD_NEXT)
                }
                Unit
            }

            13 -> {
                val initial = id.w_2.a
                val event = a as f0.f_2
                val node = r as f0.i_2
                G.g0_2(node, initial, event)
            }

            14 -> {
                // The ref goes to the G5.x_2 listener; any ImageDecoder it holds when decoding
                // ends is closed in finally, and a null element is skipped.
                val decoderRef = Ref.ObjectRef<Any?>()
                val source = r as G5.z_2
                var imageSource: G5.A_2 = source.a
                val buffered = imageSource.i()
                // Sources that start with either marker are wrapped again before decoding.
                if (buffered.H(0L, G5.r_2.b) || buffered.H(0L, G5.r_2.a)) {
                    // imageSource is replaced here, so the source closed in finally is the wrapped
                    // one.
                    val wrapped = Vg.b_2.c(G5.q_2(imageSource.i()))
                    val context: Context = source.b.a
                    imageSource = G5.C_2(wrapped, B4.b_2(context, 5), null)
                }
                try {
                    // decodeDrawable's result is the value of the try and thus of the branch; the
                    // finally still runs if it throws.
                    val decoderSource = G5.z_2.b(source, imageSource)
                    val sampled = a as kotlin.jvm.internal.v_2
                    ImageDecoder.decodeDrawable(decoderSource, G5.x_2(decoderRef, source, sampled))
                } finally {
                    val decoder = decoderRef.element as ImageDecoder?
                    decoder?.close()
                    imageSource.close()
                }
            }

            15 -> {
                val sb = StringBuilder()
                sb.append('@')
                // A null canonical name, as for local or anonymous classes, appends the text null
                // after the @.
                sb.append((r as Class<*>).canonicalName)
                // The entries are appended after the name, joined with ", " and placed between (
                // and ).
                id.n_2.T0((a as Map<*, *>).entries, sb, ", ", "(", ")", Gd.e_2.g, 48)
                sb.toString()
            }

            16 -> {
                val measurePolicy = (r as W.C_2).value as H.u_2
                val value = a as H.d_2
                val state1 = (value.d.f as G.L_2).value as Bd.g_2
                val result = F3.D_2(state1, measurePolicy)
                H.v_2(value, measurePolicy, result)
            }

            17 -> {
                val chain: NodeChain = (r as LayoutNode).`getNodes$ui_release`()
                // Nodes are visited from tail to parent only when the aggregate kind set has mask
                // 8; otherwise the branch returns Unit at once.
                if ((chain.aggregateChildKindSet and 8) != 0) {
                    var node: i0.r_2? = chain.`getTail$ui_release`()
                    while (node != null) {
                        if ((node.`getKindSet$ui_release`() and 8) != 0) {
                            var current: i0.r_2? = node
                            // An explicit stack replaces recursion over delegated children and
                            // stays null until a node has a second matching child.
                            var stack: Y.e_2? = null
                            while (current != null) {
                                if (current is B0_2) {
                                    val shouldClearDescendantSemantics = current.shouldClearDescendantSemantics
                                    val configRef = a as Ref.ObjectRef<Any?>
                                    // Clearing descendant semantics replaces the configuration in
                                    // the shared ref with a fresh one, so earlier settings are
                                    // dropped. The merge flag is then set on whichever
                                    // configuration the ref holds.
                                    if (shouldClearDescendantSemantics) {
                                        val configuration = SemanticsConfiguration()
                                        configRef.element = configuration
                                        configuration.d = true
                                    }
                                    if (current.shouldMergeDescendantSemantics) {
                                        (configRef.element as SemanticsConfiguration).c = true
                                    }
                                    current.applySemantics(configRef.element as P0.v_2)
                                } else if ((current.`getKindSet$ui_release`() and 8) != 0 && current is H0.l) {
                                    // The first child with mask 8 becomes current directly. From
                                    // the second one on, the pending current and each further
                                    // child are pushed, so a single child needs no stack.
                                    var child: i0.r_2? = current.b
                                    var count = 0
                                    while (child != null) {
                                        if ((child.`getKindSet$ui_release`() and 8) != 0) {
                                            count++
                                            if (count == 1) {
                                                current = child
                                            } else {
                                                if (stack == null) {
                                                    // The stack is created with room for 16 entries.
                                                    stack = Y.e_2(arrayOfNulls<i0.r_2>(16))
                                                }
                                                if (current != null) {
                                                    stack.b(current)
                                                    current = null
                                                }
                                                stack.b(child)
                                            }
                                        }
                                        child = child.`getChild$ui_release`()
                                    }
                                    // With exactly one matching child the loop goes on with it;
                                    // otherwise the next node comes from H0.e_2.f, and the loop
                                    // ends when that gives null.
                                    if (count == 1) {
                                        continue
                                    }
                                }
                                current = H0.e_2.f(stack)
                            }
                        }
                        node = node.`getParent$ui_release`()
                    }
                }
                Unit
            }

            18 -> {
                val function = (r as x0_2).a.c()
                // The function is read when invoke runs and may be null; then nothing is called
                // and Unit is returned.
                if (function != null) {
                    val placeable = a as H0.Q_2
                    function.invoke(H0.P_2(placeable))
                }
                Unit
            }

            19 -> {
                val delegate = r as H0.W_2
                // Makes five passes over the same children. First each child's fields are reset
                // and s.d is cleared. Then the receiver's h_3 is copied to child coordinators and
                // D0().b() runs on the argument. After that the copied flags are reset, children
                // whose i stayed unchanged are marked, and s.d is copied into s.e. The order
                // matters: the marking pass compares values saved before the call with values
                // written during it.
                val kValue = delegate.f
                kValue.h = 0
                val nodes = kValue.a.`get_children$ui_release`()
                val array = nodes.a
                val sz = nodes.c
                for (i in 0 until sz) {
                    val lp = (array[i] as LayoutNode).`getLayoutDelegate$ui_release`().q!!
                    lp.h = lp.i
                    // The old i is saved in h, and i is reset to Int.MAX_VALUE as a sentinel for
                    // the check after the call.
                    lp.i = Int.MAX_VALUE
                    // InLayoutBlock is reset to NotUsed before the call; other values are kept.
                    if (lp.j == H0.I_2.InLayoutBlock) {
                        lp.j = H0.I_2.NotUsed
                    }
                }

                val owner = delegate.f
                val nodes2 = owner.a.`get_children$ui_release`()
                val list2 = nodes2.a
                val sz2 = nodes2.c
                for (i in 0 until sz2) {
                    val lp2 = (list2[i] as LayoutNode).`getLayoutDelegate$ui_release`().q!!
                    lp2.s.d = false
                }

                val root = delegate.K().S0()
                val layoutNode = owner.a
                // h_3 is copied only when S0 gives a coordinator; children whose outer coordinator
                // gives none are skipped.
                if (root != null) {
                    val flag = root.h_3
                    val children = layoutNode.`getChildren$ui_release`()
                    val size = children.size
                    for (i in 0 until size) {
                        val coordinator = children[i].`getOuterCoordinator$ui_release`().S0()
                        if (coordinator != null) {
                            coordinator.h_3 = flag
                        }
                    }
                }
                (a as H0.S_2).D0().b()
                // S0 is read again after the call, so the reset depends on the state at that
                // point, not on the earlier check.
                if (delegate.K().S0() != null) {
                    val children = layoutNode.`getChildren$ui_release`()
                    val size = children.size
                    for (i in 0 until size) {
                        val coordinator = children[i].`getOuterCoordinator$ui_release`().S0()
                        if (coordinator != null) {
                            coordinator.h_3 = false
                        }
                    }
                }

                val nodes3 = layoutNode.`get_children$ui_release`()
                val list3 = nodes3.a
                val sz3 = nodes3.c
                for (i in 0 until sz3) {
                    val lp = (list3[i] as LayoutNode).`getLayoutDelegate$ui_release`().q!!
                    val previous = lp.h
                    val next = lp.i
                    // For example, h 2 with i still Int.MAX_VALUE calls x0(true). If i was set
                    // back to 2, nothing happens. If h was already Int.MAX_VALUE and i stays so,
                    // the two are equal and nothing happens.
                    if (previous != next && next == Int.MAX_VALUE) {
                        lp.x0(true)
                    }
                }

                val nodes4 = layoutNode.`get_children$ui_release`()
                val list4 = nodes4.a
                val sz4 = nodes4.c
                for (i in 0 until sz4) {
                    val lp = (list4[i] as LayoutNode).`getLayoutDelegate$ui_release`().q!!
                    val flags = lp.s
                    // Copies d into e, after d was cleared earlier in this branch and possibly set
                    // during the call.
                    flags.e = flags.d
                }
                Unit
            }

            20 -> {
                val view = r as AndroidComposeView
                val event = a as KeyEvent
                AndroidComposeView.`access$dispatchKeyEvent$s408734394`(view, event)
            }

            21 -> {
                val view = r as AndroidComposeView
                val event = a as MotionEvent
                AndroidComposeView.`access$dispatchGenericMotionEvent$s408734394`(view, event)
            }

            22 -> {
                val view = r as AndroidComposeView
                val group: ViewGroup = view.`getAndroidViewsHandler$ui_release`()
                val destroyed: View = a as i1.i_2
                // removeViewInLayout detaches the view without requesting layout. The
                // holder-to-node entry is removed first, and the node it returns is the key
                // removed from the other map.
                group.removeViewInLayout(destroyed)
                view.`getAndroidViewsHandler$ui_release`().layoutNodeToHolder
                    .remove(view.`getAndroidViewsHandler$ui_release`().holderToLayoutNode.remove(destroyed))
                // 0 is View.IMPORTANT_FOR_ACCESSIBILITY_AUTO.
                destroyed.importantForAccessibility = 0
                Unit
            }

            23 -> {
                val holder = r as h1_2
                val horizontal = holder.e
                val vertical = holder.f
                val oldHorizontal = holder.c
                val oldVertical = holder.d
                // Each delta is the current value minus the last recorded one, or 0 when either
                // side is null; for example, old 10f and now 25f gives 15f.
                val deltaX = if (horizontal != null && oldHorizontal != null) {
                    ((horizontal.a as Function0<*>).invoke() as Number).toFloat() - oldHorizontal
                } else {
                    0f
                }
                val deltaY = if (vertical != null && oldVertical != null) {
                    ((vertical.a as Function0<*>).invoke() as Number).toFloat() - oldVertical
                } else {
                    0f
                }

                // Bounds updates, invalidation and scroll records run only when either axis moved.
                if (deltaX != 0f || deltaY != 0f) {
                    val nodeId = holder.a
                    val delegate = a as I0.H_2
                    val virtualId = delegate.q(nodeId)
                    val focused = delegate.j().b(delegate.l_2) as j1_2?
                    if (focused != null) {
                        // An IllegalStateException while recomputing bounds is swallowed, so the
                        // hovered update and invalidate still run.
                        try {
                            val focusedInfo = delegate.n
                            if (focusedInfo != null) {
                                val rect: Rect = delegate.b(focused)
                                focusedInfo.a.setBoundsInScreen(rect)
                            }
                        } catch (e: IllegalStateException) {
                        }
                    }
                    val hovered = delegate.j().b(delegate.m) as j1_2?
                    if (hovered != null) {
                        try {
                            val hoveredInfo = delegate.o
                            if (hoveredInfo != null) {
                                val rect: Rect = delegate.b(hovered)
                                hoveredInfo.a.setBoundsInScreen(rect)
                            }
                        } catch (e: IllegalStateException) {
                        }
                    }
                    delegate.a.invalidate()
                    val scrolled = delegate.j().b(virtualId) as j1_2?
                    if (scrolled != null) {
                        val semanticsNode = scrolled.a
                        if (semanticsNode != null) {
                            val layoutNode = semanticsNode.c
                            if (layoutNode != null) {
                                // The axis holders are stored under the virtual id only when the
                                // scrolled entry has both a semantics node and a layout node.
                                if (horizontal != null) {
                                    delegate.q.h(virtualId, horizontal)
                                }
                                if (vertical != null) {
                                    delegate.r.h(virtualId, vertical)
                                }
                                delegate.m(layoutNode)
                            }
                        }
                    }
                }

                // The current values are recorded after the delta check, whether anything moved or
                // not, so the next invoke measures change from now; a null axis keeps its old
                // value.
                if (horizontal != null) {
                    holder.c = (horizontal.a as Function0<*>).invoke() as Float?
                }
                if (vertical != null) {
                    holder.d = (vertical.a as Function0<*>).invoke() as Float?
                }
                Unit
            }

            // Cases 24 to 27 differ only in the Action subtype the argument must have; each passes
            // it unchanged to the callback and discards the result.
            24 -> {
                val callback = r as Function1<Any?, Any?>
                val action = a as Action.Download
                callback.invoke(action)
                Unit
            }

            25 -> {
                val callback = r as Function1<Any?, Any?>
                val action = a as Action.Share
                callback.invoke(action)
                Unit
            }

            26 -> {
                val callback = r as Function1<Any?, Any?>
                val action = a as Action.WatchForFree
                callback.invoke(action)
                Unit
            }

            27 -> {
                val callback = r as Function1<Any?, Any?>
                val action = a as Action.RestrictedContentPlay
                callback.invoke(action)
                Unit
            }

            28 -> {
                // The Boolean is read when invoke runs; a null or non-Boolean value throws before
                // the callback is called.
                val isClosed = (a as W.W_2).value as Boolean
                (r as BooleanCallback).invoke(isClosed)
                Unit
            }

            else -> {
                (a as W.W_2).value = r as Rating
                Unit
            }
        }
    }
}
