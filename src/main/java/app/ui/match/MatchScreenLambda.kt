/*
 * Several unrelated callbacks share one two-argument function class, so one type can serve as a
 * composable body, a modifier fold step, an item adder, or a click or scroll handler. The integer
 * kind set at construction picks the branch in invoke. That branch casts the captured object to
 * the type it needs, so a wrong pairing of kind and captured value throws ClassCastException on
 * the first call. Composable branches take the Composer and changed flags, check whether they may
 * skip, and otherwise emit layout nodes or call other composables. Most branches return Unit; the
 * modifier branch returns the chained modifier and the scroll branch returns true.
 */
package app.ui.match

import app.startup.ui.AboutAppState
import about.AssetClickHandler
import app.analytics4.EventDispatcher
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifier
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app1001.common.domain.model.Asset
import app1001.common.domain.model.ContentDiscovery
import app1001.common.domain.model.cms.Container
import bindings.AdsBindingsFactory
import buttons.CarouselContent
import carousel.ContentCarouselKt
import carousel.ResourceHandle
import composables.ComposableLambdaFactory
import app.util3.AnalyticsHolder
import app.download.ui.DetailsButtons
import drawing.DrawOwner
import fonts.FontHolder
import items.ItemCollector
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch
import logging.DateTimeUtils
import material.Dividers
import material.TextComponents
import app.navigation3.AppNavigator
import nodes.NodeItem
import repository.ContentRepository
import resources.StringResources
import runtime.ContextAction
import schedule.MatchScheduleState
import screen.MatchScreenContent
import screen.ScheduleAction
import screen.ScheduleCallback
import scroll.ScrollByTask
import scroll.ScrollSemanticsHandler
import app.cast2.ReferenceDispatcher
import app.auth.session.MultiCaseLambda
import state.ContentState
import support.ComposerSupport
import app.theme2.ColorPalette
import app.theme2.LocalColors
import theme.Theme
import timber.log.Timber
import app.main.ContentPartnerClickTracker
import app.main.SubscriptionAnalyticsAction
import tv.app1001.android.R
import web.WebUiHost

/**
 * Two-argument lambda whose behaviour is selected by [kind]; [captured] holds the value it closes over.
 */
class MatchScreenLambda : Function2<Any?, Any?, Any?> {
    /**
     * Picks the branch in invoke: 0 to 9 have their own cases, and any other value falls through
     * to the else branch.
     */
    val kind: Int
    /**
     * The object the chosen branch casts and uses, so its required type depends on kind; for
     * example, kind 2 needs an ItemCollector and kind 8 a ScrollSemanticsHandler.
     */
    val captured: Any?

    constructor(captured: Any?, kind: Int) {
        this.kind = kind
        this.captured = captured
    }

    /**
     * Same result as the first constructor with the arguments reordered; the middle argument is
     * not stored.
     */
    constructor(kind: Int, unused: Any?, captured: Any?) {
        this.kind = kind
        this.captured = captured
    }

    // The index argument is ignored; this form always runs case 5.
    constructor(captured: ContentState, ignored: Int) {
        this.kind = 5
        this.captured = captured
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Each branch reads p1 and p2 as the types it expects, and none of these casts is checked
        // at compile time, so a mismatched call fails only at runtime.
        when (this.kind) {
            0 -> {
                val composer = p1 as Composer
                // Compose skip check: when the changed flags masked with 0xb equal 2 and the
                // composer allows skipping, the group's previous output is kept; otherwise the
                // back button is composed for the captured host.
                if (((p2 as Number).toInt() and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    DetailsButtons.BackButton(this.captured as WebUiHost, composer, 0)
                }
                return Unit
            }

            // Works as a fold step: p1 is the modifier built so far and p2 the next element. For
            // padding followed by a composed element, the padding is appended as it is, and the
            // composed one is first replaced by what its factory builds with the captured
            // Composer.
            1 -> {
                val modifier = p1 as Modifier
                var modifier1: Modifier = p2 as Modifier.Element
                if (modifier1 is ComposedModifier) {
                    val b1 = modifier1.factory
                    val a1 = Modifier
                    val integer = 0
                    val h1 = this.captured as Composer
                    modifier1 = h1.materialize((b1 as Function3<Modifier, Composer, Int, Modifier>).invoke(a1, h1, integer))
                }
                return modifier.then(modifier1)
            }

            2 -> {
                // Any Number is accepted as the index, and toInt drops a fractional part, so 2.7
                // adds at index 2.
                val intValue = (p1 as Number).toInt()
                val n = p2 as NodeItem
                (this.captured as ItemCollector).add(intValue, n)
                return Unit
            }

            3 -> {
                val composer = p1 as Composer
                if (((p2 as Number).toInt() and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val h1 = this.captured as MatchScheduleState
                    // Each of the three holder fields is cast to ContentRepository before
                    // collectState reads it, so a holder whose field has another type fails here.
                    val w = AdsBindingsFactory.collectState(h1.scheduleState as ContentRepository, composer)
                    val w1 = AdsBindingsFactory.collectState(h1.selectionState as ContentRepository, composer)
                    val w3 = AdsBindingsFactory.collectState(h1.filterState as ContentRepository, composer)
                    val context = composer.consume(LocalContext)
                    composer.startReplaceGroup(-747109225)
                    // Callbacks are created once and cached in the composition: rememberedValue
                    // returns Composer.Empty only on the first pass, so later recompositions reuse
                    // the same instances and pass stable arguments to MatchScreenContent.
                    var o3 = composer.rememberedValue()
                    val a1 = Composer.Empty
                    if (o3 === a1) {
                        o3 = ScheduleAction(h1, 0)
                        composer.updateRememberedValue(o3)
                    }
                    val a = o3 as () -> Unit
                    composer.endReplaceGroup()
                    composer.startReplaceGroup(-747105910)
                    // This action also closes over the Context, so it is rebuilt whenever
                    // composer.changed reports a different Context than the last composition.
                    val g1 = composer.changed(context)
                    var o4 = composer.rememberedValue()
                    if (g1 || o4 === a1) {
                        o4 = ContextAction(25, h1, context)
                        composer.updateRememberedValue(o4)
                    }
                    val a1b = o4 as () -> Unit
                    // The remaining seven callbacks follow the same create-once pattern and differ
                    // only in their ScheduleAction or ScheduleCallback index. These remembered
                    // slots must keep this order between compositions, because Compose matches
                    // slots by position.
                    var o5 = ComposerSupport.nextRememberedValue(composer, false, -747101925)
                    if (o5 === a1) {
                        o5 = ScheduleAction(h1, 5)
                        composer.updateRememberedValue(o5)
                    }
                    val a3 = o5 as () -> Unit
                    var o6 = ComposerSupport.nextRememberedValue(composer, false, -747098225)
                    if (o6 === a1) {
                        o6 = ScheduleCallback(h1, 0)
                        composer.updateRememberedValue(o6)
                    }
                    val k = o6 as (Any?) -> Unit
                    var o7 = ComposerSupport.nextRememberedValue(composer, false, -747094114)
                    if (o7 === a1) {
                        o7 = ScheduleAction(h1, 1)
                        composer.updateRememberedValue(o7)
                    }
                    val a4 = o7 as () -> Unit
                    var o8 = ComposerSupport.nextRememberedValue(composer, false, -747090567)
                    if (o8 === a1) {
                        o8 = ScheduleAction(h1, 4)
                        composer.updateRememberedValue(o8)
                    }
                    val a5 = o8 as () -> Unit
                    var o9 = ComposerSupport.nextRememberedValue(composer, false, -747087076)
                    if (o9 === a1) {
                        o9 = ScheduleAction(h1, 3)
                        composer.updateRememberedValue(o9)
                    }
                    val a6 = o9 as () -> Unit
                    var o10 = ComposerSupport.nextRememberedValue(composer, false, -747083871)
                    if (o10 === a1) {
                        o10 = ScheduleCallback(h1, 1)
                        composer.updateRememberedValue(o10)
                    }
                    val k1 = o10 as (Any?) -> Unit
                    var o11 = ComposerSupport.nextRememberedValue(composer, false, -747080066)
                    if (o11 === a1) {
                        o11 = ScheduleAction(h1, 2)
                        composer.updateRememberedValue(o11)
                    }
                    val a7 = o11 as () -> Unit
                    composer.endReplaceGroup()
                    // The argument order does not follow creation order. a6 (index 3) comes before
                    // a5 (index 4), and a4 (index 1) comes after both. Reordering arguments here
                    // changes which action each parameter slot of MatchScreenContent receives.
                    Theme.AppTheme(null, null, ComposableLambdaFactory.create(-1162357212, composer, MatchScreenContent(w1, this.captured as MatchScheduleState, w, w3, a, a1b, a3, a6, a5, a4, a7, k, k1)), composer, 384, 3)
                }
                return Unit
            }

            4 -> {
                val composer = p1 as Composer
                if (((p2 as Number).toInt() and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Emits a Row node by hand: full width, 16dp padding, children centred
                    // horizontally and aligned to the top.
                    val modifier = Modifier.fillMaxWidth(1.0f).padding(16.dp)
                    val k0 = rowMeasurePolicy(Arrangement.Center, Alignment.Top, composer, 6)
                    val i1 = composer.compoundKeyHash
                    val c0 = composer.currentCompositionLocalMap
                    val modifier1 = composer.materializeModifier(modifier)
                    val b1 = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    // On first composition a new layout node is created; on recomposition the node
                    // already at this position is reused.
                    if (composer.inserting) {
                        composer.createNode(b1)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(k0, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(c0, ComposeUiNode.SetResolvedCompositionLocals)
                    val i2 = ComposeUiNode.SetCompositeKeyHash
                    // The composite key hash is written only on insert or when the remembered hash
                    // differs, so unchanged nodes are not updated again.
                    if (composer.inserting || composer.rememberedValue() != i1) {
                        ComposerSupport.applyCompositeKeyHash(i1, composer, i1, i2)
                    }
                    Updater<ComposeUiNode>(composer).set(modifier1, ComposeUiNode.SetModifier)
                    composer.startReplaceGroup(-1981014954)
                    val h1 = this.captured as ReferenceDispatcher
                    // The click handler is rebuilt when the captured dispatcher changes, so the
                    // button does not keep calling an earlier dispatcher.
                    val g1 = composer.changed(h1)
                    var o3 = composer.rememberedValue()
                    if (g1 || o3 === Composer.Empty) {
                        o3 = ResourceHandle(h1, 0)
                        composer.updateRememberedValue(o3)
                    }
                    val a = o3 as () -> Unit
                    composer.endReplaceGroup()
                    CarouselContent.Button(a, null, false, null, null, null, null, null, ContentCarouselKt.buttonContent, composer, 805306368, 510)
                    // Closes the node opened by startReusableNode; every start must be matched, or
                    // the composer's slot positions get out of step.
                    composer.endNode()
                }
                return Unit
            }

            5 -> {
                val composer = p1 as Composer
                (p2 as Number).toInt()
                // Unlike the other composable branches, this one does no skip check and passes
                // fresh flags from updateChangedFlags(1) rather than the caller's flags.
                val t1 = updateChangedFlags(1)
                (this.captured as ContentState).Content(composer, t1)
                return Unit
            }

            6 -> {
                val asset = p1 as Asset
                val s1 = p2 as String
                // Hands the asset to AppNavigator.handleAsset together with a follow-up lambda
                // that carries the captured click handler and the string from p2.
                AppNavigator.handleAsset(asset, MultiCaseLambda(this.captured as AssetClickHandler, s1, 21))
                return Unit
            }

            7 -> {
                val container = p1 as Container
                val asset = p2 as Asset
                val h1 = this.captured as AppNavigator
                // Any failure while tracking or navigating is logged and swallowed.
                try {
                    // An asset that is not a ContentDiscovery throws here and lands in the catch
                    // below, so in that case nothing is tracked and no navigation happens.
                    val discovery = asset as ContentDiscovery
                    val c = AnalyticsHolder.get()
                    val x = ContentPartnerClickTracker(discovery, 0)
                    (c as EventDispatcher).track(x)
                    val pageId = discovery.pageId
                    // Builds the route by replacing the placeholder with the page id; for example,
                    // pageId "42" gives "page/42".
                    h1.navigate("page/{pageId}".replace("{pageId}", pageId, false), false)
                } catch (e1: Throwable) {
                    try {
                        // Cancellation is not logged or reported. Any other error is logged under
                        // the runCatchingWithLog tag and passed to reportError; in both cases
                        // execution continues and the branch returns Unit.
                        if (e1 !is CancellationException) {
                            val a1 = Timber.Forest
                            a1.tag("runCatchingWithLog")
                            a1.e(e1, "Error: %s", e1.message)
                            DateTimeUtils.reportError(null, e1)
                        }
                        Result.failure<Unit>(e1)
                    } catch (e2: Throwable) {
                        // If logging or reporting itself throws, the second error is only
                        // reported.
                        DateTimeUtils.reportError(null, e2)
                        Result.failure<Unit>(e2)
                    }
                }
                return Unit
            }

            8 -> {
                val floatValue = (p1 as Number).toFloat()
                val floatValue1 = (p2 as Number).toFloat()
                val h1 = this.captured as ScrollSemanticsHandler
                // Starts the scroll in the handler's coroutine scope and returns true at once,
                // before the scroll has run; both values arrive as any Number and are converted to
                // Float, so an Int 10 becomes 10.0f.
                h1.coroutineScope.launch(block = ScrollByTask(h1, floatValue, floatValue1, null))
                return true
            }

            9 -> {
                val composer = p1 as Composer
                if (((p2 as Number).toInt() and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val a1 = Modifier
                    val c = Modifier.fillMaxSize()

                    // Outer full-size Box, aligned top-start, holding one full-width Column that
                    // contains, in order, the message text, a divider and the captured action's
                    // content.
                    val n = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                    val i1 = composer.compoundKeyHash
                    val c0 = composer.currentCompositionLocalMap
                    val modifier = composer.materializeModifier(c)
                    val b1 = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(b1)
                    } else {
                        composer.useNode()
                    }
                    val f1 = ComposeUiNode.SetMeasurePolicy
                    Updater<ComposeUiNode>(composer).set(n, f1)
                    val e1 = ComposeUiNode.SetResolvedCompositionLocals
                    Updater<ComposeUiNode>(composer).set(c0, e1)
                    val i2 = ComposeUiNode.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != i1) {
                        ComposerSupport.applyCompositeKeyHash(i1, composer, i1, i2)
                    }
                    val c2 = ComposeUiNode.SetModifier
                    Updater<ComposeUiNode>(composer).set(modifier, c2)
                    val modifier1 = a1.fillMaxWidth(1.0f)
                    // Inner Column node, stacked from the top; it reuses the constructor and
                    // setters fetched for the Box, because both are plain layout nodes.
                    val z = columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
                    val i3 = composer.compoundKeyHash
                    val c0b = composer.currentCompositionLocalMap
                    val modifier2 = composer.materializeModifier(modifier1)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(b1)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(z, f1)
                    Updater<ComposeUiNode>(composer).set(c0b, e1)
                    if (composer.inserting || composer.rememberedValue() != i3) {
                        ComposerSupport.applyCompositeKeyHash(i3, composer, i3, i2)
                    }
                    Updater<ComposeUiNode>(composer).set(modifier2, c2)
                    val s1 = StringResources.stringResource(R.string.noActiveSubscriptionMessage, 0, composer)
                    val l1 = 16.sp
                    val d = FontHolder.messageWeight
                    val l2 = 24.sp
                    composer.startReplaceGroup(-1647318738)
                    val a2 = LocalColors.palette
                    // The palette is read from LocalColors here for the text colour, then read
                    // again below for the divider colour.
                    val e = composer.consume(a2) as ColorPalette
                    composer.endReplaceGroup()
                    val g1 = e.textColor()
                    val modifier3 = a1.fillMaxWidth(1.0f)
                    val f2 = 16.dp
                    // The text spans the full width with 16dp horizontal and 24dp vertical
                    // padding, at 16sp size and 24sp line height.
                    TextComponents.Text(s1, modifier3.padding(horizontal = f2, vertical = 24.dp), g1, l1, d, 0L, null, l2, 0, false, 0, 0, null, composer, 199728, 6, 130000)
                    val modifier4 = a1.fillMaxWidth(1.0f).padding(horizontal = f2)
                    composer.startReplaceGroup(-1647318738)
                    val e1b = composer.consume(a2) as ColorPalette
                    composer.endReplaceGroup()
                    // A 1dp divider inset by the same 16dp as the text, so both line up at the
                    // edges.
                    Dividers.Divider(modifier4, 1.dp, e1b.dividerColor(), composer, 54, 0)
                    DrawOwner.Content(this.captured as SubscriptionAnalyticsAction, composer, 0)
                    // The two endNode calls close the Column first, then the Box; their order must
                    // mirror the two startReusableNode calls above.
                    composer.endNode()
                    composer.endNode()
                }
                return Unit
            }

            else -> {
                // Any kind outside 0 to 9 lands here and expects an AboutAppState as the captured
                // value.
                val composer = p1 as Composer
                if (((p2 as Number).toInt() and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    DetailsButtons.BackButton(this.captured as AboutAppState, composer, 0)
                }
                return Unit
            }
        }
    }
}
