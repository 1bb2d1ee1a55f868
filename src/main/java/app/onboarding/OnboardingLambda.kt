/*
 * Packs many unrelated two-argument callbacks into one function class. The kind fixed at
 * construction picks a branch, and target is cast to whatever that branch needs, so pairing a kind
 * with the wrong target type fails with a ClassCastException at call time. The branches cover
 * onboarding and click events, box offsets, composable content bodies, HTTP header copying,
 * bottom-sheet anchors, flow context checks and the forwarding of snapshot change sets. Composable
 * branches read p0 as the Composer and p1 as change flags, while the rest take plain values. Every
 * kind outside 0 to 28 runs the final change-merging branch.
 */
package app.onboarding

import android.content.Context
import android.graphics.RectF
import androidx.compose.runtime.Composer
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import anchors.AnchorMap
import anchors.AnchorsConfig
import app1001.common.domain.model.cms.Container
import app1001.common.domain.model.download.DownloadItemShow
import app1001.common.domain.model.telecoms.TelecomsActivationState
import catalog.CatalogState
import channels.ChangeSink
import composeview.Content
import controls.ComposeSetter
import controls.ControlPanels
import controls.DragHandler
import controls.TextResource
import core.ContainerClickHandler
import app.ui2.TextStyles
import design.TypeScale
import design.TypographyLocals
import failures.IllegalStateFailure
import fonts.FontWeights
import formatting.TimeText
import geometry.DensityValue
import app.di.PlaylistEventFunction
import handlers.OnboardingEventHandler
import app.cms.ui.ContainerAction
import httpheaders.MailMasks
import iterables.ListUtils
import iterables.SetUtils
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.Job
import layoutmodifiers.PaddingModifiers
import layoutmodifiers.SizeModifiers
import media.PlaybackStateHandler
import navgraph.ComposableDestination
import navgraph.GraphScreen
import navigation.RouteEntry
import network.HeaderDefaults
import network.HeaderNames
import app.otp.validation.OtpValidationState
import pager.PagerController
import panels.ControlRow
import app.otp.reset.OtpResetPasswordState
import requests.HeaderAppender
import resources.StringFormatter
import rowlayout.RowPolicies
import rowlayout.Spacing
import runtime.ComposeErrors
import runtime.ComposerCore
import app.fragment.helpers.ComposerUtils
import runtime.RecomposerCore
import runtime.RecomposerPhase
import runtime.StateValue
import runtime.Strings
import safeflow.NodeCache
import scatter.DrawOwner
import scope.ScopedCoroutine
import screens.ScreenHelpers
import sheet.ActivationIconColor
import sheet.SheetAnchorBuilder
import sheet.SheetPosition
import sheet.SheetStateHolder
import app.util4.AppUtils2
import ads2.SpUnits
import snapshots.StateObserver
import snapshots.TrackedState
import snapshotset.WrappedScatterSet
import tasks.SubscriptionBlock
import textalign.DefaultButtonPad
import textstyle.InputFieldKt
import titles.ComposeTitles
import tv.app1001.android.R
import ui.AlignmentPresets
import app.ui.content.BoxMeasureFactory
import app.ui.content.BoxMeasurePolicy
import ui.EmptyModifier
import ui.ModifierFactory
import ui.OffsetAligner
import uinode.NodeSetters
import units.LayoutDirectionValue
import units.PackedConstraints
import units.PackedOffset
import units.PackedSize

/**
 * Arity 2 is passed to Lambda, so the object reports itself as a two-parameter function. Both
 * fields are vals, so invoke only changes state held by target or by the objects it reaches.
 */
class OnboardingLambda : Lambda<Any?>, Function2<Any?, Any?, Any?> {
    /**
     * Branch selector read on every invoke. Values 0 through 28 each have their own branch, and
     * every other value, negatives included, falls to else.
     */
    val kind: Int
    /**
     * Object the selected branch works on. Its expected type differs per kind and is checked only
     * by the cast inside that branch.
     */
    val target: Any?

    constructor(target: Any?, kind: Int) : super(2) {
        this.kind = kind
        this.target = target
    }

    /**
     * The middle argument is accepted and dropped, so both constructors build identical objects
     * for the same target and kind.
     */
    constructor(target: Any?, ignored: Int, kind: Int) : super(2) {
        this.kind = kind
        this.target = target
    }

    override fun invoke(p0: Any?, p1: Any?): Any? {
        when (kind) {
            0 -> {
                // Wraps the two arguments into a skip-or-start-watching event and hands it to the
                // onboarding handler; the result is always Unit.
                val stepNumber = p0 as String
                val isLastPage = p1 as Boolean
                (target as OnboardingEventHandler).invoke(
                    OnOnboardingSkipOrStartWatchingEvent(stepNumber, isLastPage)
                )
                return Unit
            }
            1 -> {
                // Returns the measure result of 0 against the available space and direction as is,
                // with no offset packing, unlike kinds 3 and 5.
                val space = (p0 as Number).toInt()
                val layoutDirection = p1 as LayoutDirectionValue
                return (target as BoxMeasureFactory).measure(0, space, layoutDirection)
            }
            2 -> {
                val space = (p0 as Number).toInt()
                // Same as kind 1 without a layout direction; p1 is ignored.
                return (target as BoxMeasurePolicy).measure(0, space)
            }
            3 -> {
                // Only the low 32 bits of the packed size reach the measure call; kind 5 uses the
                // high 32 bits instead.
                val size = (p0 as PackedSize).packed
                val y = (target as BoxMeasurePolicy).measure(0, (size and 0xffffffffL).toInt())
                // The result fills the low half and the high half is 0. For a size packing 100
                // high and 40 low, the measure call sees 40 and the offset packs (0, result).
                return PackedOffset((0L shl 32) or (y.toLong() and 0xffffffffL))
            }
            4 -> {
                val size = (p0 as PackedSize).packed
                val layoutDirection = p1 as LayoutDirectionValue
                // The aligner handles both axes from a zero base offset, the full packed size and
                // the direction, so no manual packing is needed here.
                val offset = (target as OffsetAligner).align(0L, size, layoutDirection)
                return PackedOffset(offset)
            }
            5 -> {
                val size = (p0 as PackedSize).packed
                val layoutDirection = p1 as LayoutDirectionValue
                // Mirror of kind 3: the high 32 bits of the size are measured with the direction,
                // and the result fills the high half of the offset while the low half stays 0.
                val x = (target as BoxMeasureFactory).measure(0, (size shr 32).toInt(), layoutDirection)
                return PackedOffset((x.toLong() shl 32) or (0L and 0xffffffffL))
            }
            6 -> {
                // p0 is unused. The raw page from p1 is first resolved by the controller, and only
                // the resolved page is scrolled to.
                val page = (p1 as Number).toInt()
                val controller = target as PagerController
                val resolved = controller.pageFor(page)
                controller.scroller.scrollTo(resolved)
                return Unit
            }
            7 -> {
                val composer = p0 as Composer
                // The flags come from ComposerUtils.changedFlags, and p1 is ignored, so incoming
                // change flags never reach the content call.
                val flags = ComposerUtils.changedFlags(9)
                ScreenHelpers.catalogContent(target as CatalogState, composer, flags)
                return Unit
            }
            8 -> {
                val composer = p0 as Composer
                val changed = (p1 as Number).toInt()
                // A changed value whose low two bits equal 2 passes false. The lowest bit is
                // passed separately, and when shouldExecute refuses, the group is skipped instead
                // of emitting Content.
                val shouldRun = (changed and 3) != 2
                val core = composer as ComposerCore
                if (core.shouldExecute(changed and 1, shouldRun)) {
                    (target as Content).Content(core, 0)
                } else {
                    core.skipToGroupEnd()
                }
                return Unit
            }
            9 -> {
                val composer = p0 as Composer
                // Skips the body only when p1 masked with 0xb equals 2 and the composer is
                // skipping; any other combination re-emits the text. Kinds 16, 17, 27 and 28 use
                // the same test.
                if (((p1 as Number).toInt() and 0xb) == 2 && (composer as ComposerCore).isSkipping()) {
                    (composer as ComposerCore).skipToGroupEnd()
                } else {
                    // Integer division and remainder split timerValue into minutes and seconds:
                    // 125 gives 2 and 5. Each part goes through TimeText.format, the two are
                    // joined by " : ", and the result is concatenated with a single space.
                    val timerValue = (target as TelecomsActivationState).timerValue
                    TextStyles.text(
                        Strings.concat(
                            " ",
                            Strings.concat3(TimeText.format(timerValue / 60), " : ", TimeText.format(timerValue % 60))
                        ),
                        null,
                        0L,
                        SpUnits.sp(16),
                        FontWeights.strong,
                        0L,
                        DefaultButtonPad(3),
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        null,
                        composer,
                        199680,
                        0,
                        130518
                    )
                }
                return Unit
            }
            10 -> {
                val composer = p0 as Composer
                val core = composer as ComposerCore
                // The replace group opened here is closed by end(false) before returning, so each
                // call leaves the group structure balanced.
                core.startReplaceGroup(-1744780674)
                val resId = (target as TextResource).resId
                // The configuration is read even though its value is unused; the string itself
                // comes from the Context's resources.
                core.consume(LocalConfiguration)
                val string = (core.consume(LocalContext) as Context).resources.getString(resId)
                core.end(false)
                // Unlike the other composable kinds, this one returns a value: the resolved
                // string.
                return string
            }
            11 -> {
                val composer = p0 as Composer
                val flags = ComposerUtils.changedFlags(1)
                ControlPanels.controlRow(target as ControlRow, composer, flags)
                return Unit
            }
            12 -> {
                // p0 is ignored; the packed drag amount from p1 is forwarded unchanged.
                val dragAmount = (p1 as DensityValue).packed
                (target as DragHandler).onDrag(dragAmount)
                return Unit
            }
            13 -> {
                val composer = p0 as Composer
                val flags = ComposerUtils.changedFlags(1)
                (target as ComposeSetter).render(composer, flags)
                return Unit
            }
            14 -> {
                val key = p0 as String
                val values = p1 as List<*>
                HeaderDefaults.reserved
                // Content-Length and Content-Type are never copied. The check is plain string
                // equality, so it is case-sensitive.
                if ("Content-Length" != key && "Content-Type" != key) {
                    // Keys in MailMasks.multiValued get one appender call per value; every other
                    // key is collapsed into a single joined value.
                    val multiValued = MailMasks.multiValued.contains(key)
                    val appender = target as HeaderAppender
                    if (multiValued) {
                        for (value in values) {
                            appender.invoke(key, value as String)
                        }
                    } else {
                        // Cookie values are joined with "; " and any other key with ",". Values
                        // ["a","b"] under Accept become "a,b", and under Cookie they become "a;
                        // b". An empty list still makes one call here, whereas a multi-valued key
                        // with no values makes none.
                        appender.invoke(
                            key,
                            ListUtils.joinWith(values, if ("Cookie" == key) "; " else ",", null, null, null, 62)
                        )
                    }
                }
                return Unit
            }
            15 -> {
                val composer = p0 as Composer
                ComposeTitles.title(target as GraphScreen, composer, 1)
                return Unit
            }
            16 -> {
                val composer = p0 as Composer
                if (((p1 as Number).toInt() and 0xb) == 2 && (composer as ComposerCore).isSkipping()) {
                    (composer as ComposerCore).skipToGroupEnd()
                } else {
                    // The entry's destination is cast to ComposableDestination, and its content
                    // receives the entry itself with a fixed 8 as flags.
                    val entry = target as RouteEntry
                    (entry.destination as ComposableDestination).content.invoke(entry, composer, 8)
                }
                return Unit
            }
            17 -> {
                val composer = p0 as Composer
                if (((p1 as Number).toInt() and 0xb) == 2 && (composer as ComposerCore).isSkipping()) {
                    (composer as ComposerCore).skipToGroupEnd()
                } else {
                    val modifier = EmptyModifier
                    // Emits a row layout node by hand. The node is started, then created on
                    // insertion or reused otherwise, and configured through setters. It is filled
                    // with three text children and closed by end(true).
                    val rowPolicy = RowPolicies.rowMeasurePolicy(Spacing.start, AlignmentPresets.rowVertical, composer, 0)
                    val core = composer as ComposerCore
                    val keyHash = core.compoundKeyHash
                    val locals = core.currentLocalMap()
                    val materialized = ModifierFactory.materialize(composer, modifier)
                    val factory = NodeSetters.nodeFactory
                    core.startReusableNode()
                    // While inserting, a fresh node is created from the factory; on recomposition
                    // the existing node is reused.
                    if (core.inserting) {
                        core.createNode(factory)
                    } else {
                        core.useNode()
                    }
                    ComposerUtils.update(composer, rowPolicy, NodeSetters.setMeasurePolicy)
                    ComposerUtils.update(composer, locals, NodeSetters.setLocals)
                    val setKeyHash = NodeSetters.setKeyHash
                    // The key hash setter runs only on insertion or when the remembered value
                    // differs, so an unchanged hash causes no update.
                    if (core.inserting || core.rememberedValue() != keyHash) {
                        DrawOwner.updateHash(keyHash, core, keyHash, setKeyHash)
                    }
                    // The modifier is applied last, after the measure policy, the locals and the
                    // key hash.
                    ComposerUtils.update(composer, materialized, NodeSetters.setModifier)
                    val formatArgs = arrayOfNulls<Any>(1)
                    val downloadItem = target as DownloadItemShow
                    // The single format argument is the number of downloaded episodes; three
                    // episodes format the string resource with 3.
                    formatArgs[0] = downloadItem.downloadedEpisodes.size
                    val episodesText = StringFormatter.format(R.string.numberOfEpisodes, formatArgs, composer)
                    val typography = TypographyLocals.localTypography
                    TextStyles.text(
                        episodesText, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null,
                        (core.consume(typography) as TypeScale).detailStyle, composer, 0, 0, 65534
                    )
                    // Separator text padded through PaddingModifiers; the detail style is read
                    // from typography again for each of the three texts.
                    TextStyles.text(
                        "|", PaddingModifiers.padding(8, 0.0f, 2, modifier), 0L, 0L, null, 0L, null,
                        0L, 0, false, 0, 0, null, (core.consume(typography) as TypeScale).detailStyle, composer, 54, 0, 65532
                    )
                    TextStyles.text(
                        AppUtils2.formatBytes(downloadItem.downloadBytes), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null,
                        (core.consume(typography) as TypeScale).detailStyle, composer, 0, 0, 65534
                    )
                    // end(true) closes the node opened by startReusableNode, and the three texts
                    // emitted before it sit inside that node.
                    core.end(true)
                }
                return Unit
            }
            18 -> {
                val first = p0 as RectF
                val second = p1 as RectF
                val firstBounds = PlaylistEventFunction.toBounds(first)
                val secondBounds = PlaylistEventFunction.toBounds(second)
                // Handler kind 2 tests whether the two rectangles overlap; any other kind tests
                // whether the second contains the center of the first. First (0,0,10,10) has
                // center (5,5), so second (4,4,20,20) yields true under the containment test.
                val result = when ((target as PlaybackStateHandler).kind) {
                    2 -> firstBounds.overlaps(secondBounds)
                    else -> secondBounds.contains(firstBounds.center())
                }
                return result
            }
            19 -> {
                val container = p0 as Container
                val index = (p1 as Number).toInt()
                (target as ContainerClickHandler).invoke(ContainerAction(container, index))
                return Unit
            }
            20 -> {
                val composer = p0 as Composer
                val flags = ComposerUtils.changedFlags(1)
                (target as ActivationIconColor).Content(composer, flags)
                return Unit
            }
            21 -> {
                val size = (p0 as PackedSize).packed
                // Only the maximum height of the constraints feeds the anchor builder, together
                // with the packed size and the sheet state.
                val height = PackedConstraints.maxHeight((p1 as PackedConstraints).packed)
                val sheetState = target as SheetStateHolder
                val builder = SheetAnchorBuilder(height, size, sheetState)
                val config = AnchorsConfig()
                // The builder fills config with anchor positions, and only those entries decide
                // which initial positions are possible.
                builder.invoke(config)
                val anchorPositions = config.anchors
                val anchors = AnchorMap(anchorPositions)
                // Ordinal 0 keeps Hidden. Ordinal 1 or 2 prefers PartiallyExpanded, then Expanded,
                // whichever the anchors contain, and otherwise stays Hidden. Any other ordinal
                // throws. Ordinal 2 with anchors lacking PartiallyExpanded but holding Expanded
                // gives Expanded.
                val ordinal = ((sheetState.anchoredState.currentValueState as StateValue).value as SheetPosition).ordinal
                var initialPosition = SheetPosition.Hidden
                if (ordinal != 0) {
                    if (ordinal != 1 && ordinal != 2) {
                        throw IllegalStateFailure(0)
                    }
                    var candidate = SheetPosition.PartiallyExpanded
                    if (!anchorPositions.containsKey(candidate)) {
                        candidate = SheetPosition.Expanded
                        if (anchorPositions.containsKey(candidate)) {
                            initialPosition = candidate
                        }
                    } else {
                        initialPosition = candidate
                    }
                }
                // Returns the anchor map paired with the chosen initial position.
                return Pair(anchors, initialPosition)
            }
            22 -> {
                // Fold step over the emitting context. count accumulates matching elements, and
                // each element is compared with the collector's element under the same key.
                val count = (p0 as Number).toInt()
                val element = p1 as CoroutineContext.Element
                val key = element.key
                val collectorElement = (target as NodeCache).collectContext[key]
                if (key === Job) {
                    // Emissions must come from the coroutine that collects the flow
                    val collectJob = collectorElement as Job?
                    var emissionParent: Job? = element as Job
                    while (true) {
                        if (emissionParent == null) {
                            emissionParent = null
                            break
                        }
                        if (emissionParent === collectJob || emissionParent !is ScopedCoroutine) {
                            break
                        }
                        emissionParent = emissionParent.parent
                    }
                    // Stopping anywhere other than the collector's Job means the emission came
                    // from another coroutine, and the call throws with the detailed message.
                    if (emissionParent !== collectJob) {
                        val message = ("Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of "
                                + emissionParent + ", expected child of " + collectJob
                                + ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'")
                            .toString()
                        throw IllegalStateException(message)
                    }
                    // The Job counts only when the collector has one. A collector without a Job
                    // accepts only an emitting chain of ScopedCoroutine jobs that ends at null.
                    return if (collectJob != null) count + 1 else count
                }
                // For any other key, a differing element returns Int.MIN_VALUE, and later +1 steps
                // from there stay far below any real count.
                return if (element !== collectorElement) Int.MIN_VALUE else count + 1
            }
            23 -> {
                val composer = p0 as Composer
                val flags = ComposerUtils.changedFlags(1)
                widgets.Placeholders.content(target as EmptyModifier, composer, flags)
                return Unit
            }
            24 -> {
                val changed = p0 as Set<*>
                val recomposer = target as RecomposerCore
                // Changes are recorded and the continuation is derived under stateLock. The
                // continuation is resumed only after the block, so it never runs while the lock is
                // held.
                val continuation = synchronized(recomposer.stateLock) {
                    // Phases ordered below Idle record nothing and produce no continuation.
                    if ((recomposer.phase.value as RecomposerPhase).compareTo(RecomposerPhase.Idle) >= 0) {
                        val pending = recomposer.pendingChanges
                        if (changed is WrappedScatterSet) {
                            // Walks the packed slot metadata and visits only the occupied slots
                            val backing = changed.backing
                            val elements = backing.elements
                            val metadata = backing.metadata
                            // Each metadata Long packs 8 one-byte slots. A byte below 128 marks an
                            // occupied slot whose element sits at elements[i * 8 + j]. lastIndex
                            // is size minus 2, so a two-word array scans only word 0.
                            val lastIndex = metadata.size - 2
                            if (lastIndex >= 0) {
                                var i = 0
                                while (true) {
                                    var slot = metadata[i]
                                    // Words that fail the whole-word mask test are passed over
                                    // without visiting their bytes.
                                    if (((slot.inv() shl 7) and slot and -9187201950435737472L) != -9187201950435737472L) {
                                        // slotCount is 8 for every word before lastIndex and 7 at
                                        // lastIndex. With lastIndex 1, i = 0 shifts the term to 0
                                        // and i = 1 shifts it to 1.
                                        val slotCount = 8 - ((i - lastIndex).inv() ushr 31)
                                        for (j in 0 until slotCount) {
                                            if ((slot and 0xffL) < 128L) {
                                                val item = elements[(i shl 3) + j]
                                                // A TrackedState item is kept only when isReadIn(1)
                                                // is true; any other item is always kept.
                                                if (item !is TrackedState || item.isReadIn(1)) {
                                                    pending.add(item)
                                                }
                                            }
                                            slot = slot shr 8
                                        }
                                        if (slotCount != 8) {
                                            break
                                        }
                                    }
                                    if (i == lastIndex) {
                                        break
                                    }
                                    i++
                                }
                            }
                        } else {
                            for (item in changed) {
                                if (item is TrackedState && !item.isReadIn(1)) {
                                    continue
                                }
                                pending.add(item)
                            }
                        }
                        // Derived after all changes have been added, still under the lock.
                        recomposer.deriveContinuation()
                    } else {
                        null
                    }
                }
                if (continuation != null) {
                    continuation.resume(Unit)
                }
                return Unit
            }
            25 -> {
                val changed = p0 as Set<*>
                // Forwards the whole set to the sink once, as soon as one item qualifies: a
                // non-TrackedState, or a TrackedState whose isReadIn(4) is true. If no item
                // qualifies, nothing is sent.
                if (changed is WrappedScatterSet) {
                    // Walks the packed slot metadata and visits only the occupied slots
                    val backing = changed.backing
                    val elements = backing.elements
                    val metadata = backing.metadata
                    val lastIndex = metadata.size - 2
                    if (lastIndex >= 0) {
                        var i = 0
                        while (true) {
                            var slot = metadata[i]
                            if (((slot.inv() shl 7) and slot and -9187201950435737472L) != -9187201950435737472L) {
                                val slotCount = 8 - ((i - lastIndex).inv() ushr 31)
                                for (j in 0 until slotCount) {
                                    if ((slot and 0xffL) < 128L) {
                                        val item = elements[(i shl 3) + j]
                                        if (item !is TrackedState || item.isReadIn(4)) {
                                            (target as ChangeSink).send(changed)
                                            return Unit
                                        }
                                    }
                                    slot = slot shr 8
                                }
                                if (slotCount != 8) {
                                    break
                                }
                            }
                            if (i == lastIndex) {
                                break
                            }
                            i++
                        }
                    }
                    return Unit
                }
                val iterable = changed as Iterable<*>
                // An empty collection returns at once; any other iterable is walked until its
                // first qualifying item.
                if (iterable is Collection<*> && iterable.isEmpty()) {
                    return Unit
                }
                val iterator = iterable.iterator()
                while (true) {
                    if (iterator.hasNext()) {
                        val item = iterator.next()
                        // Non-qualifying items are skipped, and reaching the end without a match
                        // returns without sending.
                        if (item is TrackedState && !item.isReadIn(4)) {
                            continue
                        }
                        break
                    }
                    return Unit
                }
                (target as ChangeSink).send(changed)
                return Unit
            }
            26 -> {
                val key = p0 as String
                val values = p1 as List<*>
                (target as HeaderNames).builder.appendAll(key, values)
                return Unit
            }
            27 -> {
                val composer = p0 as Composer
                if (((p1 as Number).toInt() and 0xb) == 2 && (composer as ComposerCore).isSkipping()) {
                    (composer as ComposerCore).skipToGroupEnd()
                } else {
                    val modifier = SizeModifiers.width(EmptyModifier, 64)
                    // Kinds 27 and 28 differ only in the state cast. Both render its countdown in
                    // a text 64 wide, using the emphasis style copied at 16 sp with strong weight.
                    val countdownText = ScreenHelpers.asText((target as OtpValidationState).countdown)
                    val typography = TypographyLocals.localTypography
                    val style = InputFieldKt.copy(
                        ((composer as ComposerCore).consume(typography) as TypeScale).emphasisStyle, 0L, SpUnits.sp(16),
                        FontWeights.strong, null, 0L, null, 0, 0, 0L, null, null, 16777209
                    )
                    TextStyles.text(
                        countdownText, modifier, 0L, 0L, null, 0L, DefaultButtonPad(3), 0L, 0, false, 0, 0, null, style,
                        composer, 48, 0, 65020
                    )
                }
                return Unit
            }
            28 -> {
                val composer = p0 as Composer
                if (((p1 as Number).toInt() and 0xb) == 2 && (composer as ComposerCore).isSkipping()) {
                    (composer as ComposerCore).skipToGroupEnd()
                } else {
                    val modifier = SizeModifiers.width(EmptyModifier, 64)
                    val countdownText = ScreenHelpers.asText((target as OtpResetPasswordState).countdown)
                    val typography = TypographyLocals.localTypography
                    val style = InputFieldKt.copy(
                        ((composer as ComposerCore).consume(typography) as TypeScale).emphasisStyle, 0L, SpUnits.sp(16),
                        FontWeights.strong, null, 0L, null, 0, 0, 0L, null, null, 16777209
                    )
                    TextStyles.text(
                        countdownText, modifier, 0L, 0L, null, 0L, DefaultButtonPad(3), 0L, 0, false, 0, 0, null, style,
                        composer, 48, 0, 65020
                    )
                }
                return Unit
            }
            else -> {
                // Merges the change set into the observer's pending slot without locking. A null
                // slot takes the set as is, a pending Set is combined with it, a pending List gets
                // it appended, and anything else fails.
                val changed = p0 as Set<*>
                while (true) {
                    val observer = target as StateObserver
                    val pending = observer.pendingChanges
                    val current = pending.get()
                    val merged: Collection<*>
                    if (current == null) {
                        merged = changed
                    } else if (current is Set<*>) {
                        merged = SetUtils.combine(arrayOf<Set<*>>(current, changed))
                    } else {
                        if (current !is List<*>) {
                            ComposeErrors.fail("Unexpected notification")
                            throw IllegalStateFailure(0)
                        }
                        merged = ListUtils.plusAll(current, ScreenHelpers.asList(changed))
                    }
                    // The compare-and-set is retried with the same merge while the slot still
                    // holds current. Once another thread changes the slot, the outer loop rebuilds
                    // the merge from the new value.
                    do {
                        if (pending.compareAndSet(current, merged)) {
                            // A SubscriptionBlock task is handed to the executor only when
                            // drainChanges returns true; either way the call then returns Unit.
                            if (StateObserver.drainChanges(observer)) {
                                val task = SubscriptionBlock(observer, 23)
                                observer.onChangedExecutor.invoke(task)
                            }
                            return Unit
                        }
                    } while (pending.get() === current)
                }
            }
        }
    }
}
