/*
 * Builds account settings screens with a hand-driven composer. Each screen function opens a
 * restart group and folds per-parameter change checks into a dirty bit set. It then either skips
 * or emits its content, and on closing the group it stores a restart object that reruns it with
 * the same arguments. showOptionalBoxContent places showStateContent inside a Box node, and
 * showStateContent hands a remembered section model to SectionList. Alongside these sit helpers
 * that pack floats into a long, a reader for one 32-bit half of a packed size, an HTTP send step
 * that answers duplicate Host headers with Bad Request, and two routines that turn a subtitle cue
 * timeline into timed cue events.
 */
package app.settings2

import account.LogoutEffect
import account.SavedStateInit
import actions.StateActionLambda
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import boxes.BoxContentRestart
import call.ResponseObserver
import collections.ListUtils
import androidx.compose.ui.unit.LayoutDirection
import app.subscription.flow.LogoutState
import app.subscription.flow.SettingsViewState
import fonts.FontWeights
import gestures.Orientation
import helpers.NodeHelpers
import http.StatusCode
import input.PointerInputModifiers
import items.MeasuredItem
import labels.LabelLambda
import lambda.ComposableLambda
import lambda.ComposableLambdas
import layout.Arrangements
import layout.Boxes
import layout.Columns
import layout.ImageLoader
import loading.SettingsUi
import material.Texts
import node.NodeSetters
import pipeline.HttpSendInterceptorContext
import platform.CompositionLocals
import pointer.TapHandler
import response.ResponseTypes
import restart.ScreenRestartLambda
import restart.StateContentRestart
import runtime.CallbackLambda
import runtime.ComposeFunctions
import app.fragment.helpers.ComposerEmpty
import app.fragment.helpers.ComposerImpl
import runtime.MutableState
import runtime.SnapshotState
import saveable.Saveables
import scaffold.Scaffolds
import screen.AccountContentLambda
import sections.LoadedScreenState
import app.fragment.helpers.MutableStateHolder
import sections.ProgressOverlay
import sections.ScreenState
import sections.SectionList
import sections.SectionsModel
import style.TextStyle
import subtitle.CueEvent
import subtitle.CueTimeline
import subtitle.TimeState
import app.theme2.ColorPalette
import theme.ThemeLocals
import titles.TitleDescriptionRestart
import typeinfo.TypeInfos
import ui.Alignments
import ui.ComposedModifiers
import ui.ModifierCompanion
import ads2.SpUnits
import util.Consumer
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

object AccountSettingsUi {
    // Marker for a start time that is not set
    private const val TIME_UNSET = -9223372036854775807L

    /**
     * Draws the logout and delete-account screen. It shows a full-screen loading view while
     * logoutState is loading and runs an effect keyed on logoutState. It also builds a scaffold
     * whose top bar wraps onBackClick and whose body gets viewState, the delete callback and two
     * remembered states.
     */
    fun showLogoutAndDeleteAccount(
        viewState: SettingsViewState,
        logoutState: LogoutState,
        onBackClick: () -> Unit,
        onConfirmDeleteAccount: () -> Unit,
        composer: Composer,
        totalItemCount: Int
    ) {
        val composerImpl = composer as ComposerImpl
        composerImpl.startRestartGroup(1218471015)
        // Each parameter owns a pair of bits in dirty: the higher one when the composer reports a
        // change, the lower one when it does not. For example, an unchanged logoutState adds 16
        // and a new one adds 32. Bits the caller already set in totalItemCount are kept.
        var dirty = (if (composerImpl.changed(logoutState)) 32 else 16) or totalItemCount
        // A slot is checked only when the caller left it empty. If totalItemCount has no bit of
        // 0x380, a new onBackClick instance adds 256 and the same instance adds 128.
        if (totalItemCount and 0x380 == 0) {
            dirty = dirty or (if (composerImpl.changedInstance(onBackClick)) 256 else 128)
        }
        if (totalItemCount and 0x1c00 == 0) {
            dirty = dirty or (if (composerImpl.changedInstance(onConfirmDeleteAccount)) 2048 else 1024)
        }
        // Nothing changed since the last composition: skip the body
        if (dirty and 0x16db == 1170 && composerImpl.skipping) {
            composerImpl.skipToGroupEnd()
        } else {
            // The toggle lives in its own replace group and starts as false. It is created and
            // stored only when the slot is still empty, so its value survives recompositions.
            composerImpl.startReplaceGroup(133914901)
            var remembered = composerImpl.rememberedValue()
            if (remembered === ComposerEmpty.value) {
                remembered = mutableStateOf(false)
                composerImpl.updateRememberedValue(remembered)
            }
            val toggleState = remembered as MutableState<*>
            composerImpl.end(false)
            // Unlike the toggle, this state goes through rememberSaveable with no keys, and
            // SavedStateInit supplies its first value.
            val savedState = Saveables.rememberSaveable(
                arrayOf<Any>(), null, SavedStateInit.INSTANCE, composerImpl, 3080, 6
            ) as MutableState<*>
            // The loading view sits in its own replace group, so turning isLoading on or off does
            // not shift the slots of the calls that follow it.
            composerImpl.startReplaceGroup(133918716)
            if (logoutState.isLoading) {
                SettingsUi.showFullScreenLoading(false, composerImpl, 0, 1)
            }
            composerImpl.end(false)
            // The effect is keyed on logoutState, so it starts again when a different logoutState
            // arrives; it is handed savedState.
            ComposeFunctions.launchedEffect(composerImpl, logoutState, LogoutEffect(logoutState, savedState, null))
            Scaffolds.scaffold(
                Modifier.fillMaxSize(), null,
                ComposableLambdas.rememberComposableLambda(417928270, composerImpl, CallbackLambda(onBackClick, 2)),
                null, null, null, 0, null, 0.0f, 0L, 0L, 0L, 0L,
                ComposableLambdas.rememberComposableLambda(
                    497875589,
                    composerImpl,
                    AccountContentLambda(viewState, onConfirmDeleteAccount, savedState, toggleState, 10)
                ),
                composerImpl, 390, 32762
            )
        }
        // When a scope comes back, the stored lambda lets the composer rerun this function with
        // the same arguments and flags.
        val scope = composerImpl.endRestartGroup()
        if (scope != null) {
            scope.restart = ScreenRestartLambda(viewState, logoutState, onBackClick, onConfirmDeleteAccount, totalItemCount, 8)
        }
    }

    /**
     * Shows the sections of viewState only once its snapshot value is a LoadedScreenState; any
     * other state draws nothing. The sections are copied into a SectionsModel that is remembered
     * and rebuilt only when that value changes.
     */
    fun showStateContent(
        viewState: MutableStateHolder,
        footerContent: () -> Unit,
        modifier: Modifier?,
        imageLoader: ImageLoader,
        composer: Composer,
        totalItemCount: Int
    ) {
        val composerImpl = composer as ComposerImpl
        composerImpl.startRestartGroup(645832757)
        var dirty = if (totalItemCount and 6 == 0) {
            (if (composerImpl.changed(viewState)) 4 else 2) or totalItemCount
        } else {
            totalItemCount
        }
        if (totalItemCount and 0x30 == 0) {
            dirty = dirty or (if (composerImpl.changedInstance(footerContent)) 32 else 16)
        }
        // Both bits of the modifier slot are forced on, so the modifier is never compared with
        // changed.
        dirty = dirty or 0x180
        if (totalItemCount and 0xc00 == 0) {
            dirty = dirty or (if (composerImpl.changedInstance(imageLoader)) 2048 else 1024)
        }
        var resolvedModifier = modifier
        // 1170 is the sum of each slot's lower, unchanged bit under the mask 0x493: 2+16+128+1024.
        // Bit 0 is in the mask too, so any change bit or a set bit 0 breaks the match.
        if (composerImpl.shouldExecute(dirty and 1, dirty and 0x493 != 1170)) {
            resolvedModifier = ModifierCompanion.INSTANCE
            val value = (viewState.state as SnapshotState<*>).value as ScreenState
            // A state that is not loaded ends the restart group early, with a restart that leaves
            // out the modifier. Nothing is drawn until a later run sees a loaded state.
            if (value !is LoadedScreenState) {
                val scope = composerImpl.endRestartGroup()
                if (scope != null) {
                    scope.restart = StateContentRestart(viewState, footerContent, imageLoader, totalItemCount)
                    return
                }
                return
            }
            // Both checks are needed. The value comparison rebuilds the model when new sections
            // arrive, and the empty-slot check builds it on the first composition.
            val stateChanged = composerImpl.changed(value)
            var remembered = composerImpl.rememberedValue()
            if (stateChanged || remembered === ComposerEmpty.value) {
                remembered = SectionsModel(ListUtils.toList(value.sections))
                composerImpl.updateRememberedValue(remembered)
            }
            // The mask 0x1ff0 drops the viewState bits and forwards the flags of the later
            // parameters.
            SectionList.show(remembered as SectionsModel, footerContent, imageLoader, composerImpl, dirty and 0x1ff0)
        } else {
            composerImpl.skipToGroupEnd()
        }
        val finalModifier = resolvedModifier
        val scope = composerImpl.endRestartGroup()
        if (scope != null) {
            scope.restart = ScreenRestartLambda(viewState, footerContent, finalModifier, imageLoader, totalItemCount)
        }
    }

    /**
     * Lays out a Box that holds content and then showStateContent. When withProgress is set, the
     * box also gets a pointer input tap handler that runs a remembered lambda built from
     * errorContent and viewState.
     */
    fun showOptionalBoxContent(
        viewState: MutableStateHolder,
        footerContent: () -> Unit,
        imageLoader: ImageLoader,
        modifier: ModifierCompanion?,
        withProgress: Boolean,
        errorContent: () -> Unit,
        content: ComposableLambda,
        composer: Composer,
        totalItemCount: Int
    ) {
        val composerImpl = composer as ComposerImpl
        composerImpl.startRestartGroup(1969259374)
        var dirty = if (totalItemCount and 6 == 0) {
            (if (composerImpl.changed(viewState)) 4 else 2) or totalItemCount
        } else {
            totalItemCount
        }
        if (totalItemCount and 0x30 == 0) {
            dirty = dirty or (if (composerImpl.changedInstance(footerContent)) 32 else 16)
        }
        dirty = (if (totalItemCount and 0x180 == 0) {
            dirty or (if (composerImpl.changedInstance(imageLoader)) 256 else 128)
        } else {
            // The modifier slot 0xc00 is forced on and never compared. withProgress is checked
            // with changedFlag because it is a Boolean.
            dirty
        }) or 0xc00
        if (totalItemCount and 0x6000 == 0) {
            dirty = dirty or (if (composerImpl.changedFlag(withProgress)) 16384 else 8192)
        }
        if (totalItemCount and 0x30000 == 0) {
            dirty = dirty or (if (composerImpl.changedInstance(errorContent)) 131072 else 65536)
        }
        if (totalItemCount and 0x180000 == 0) {
            dirty = dirty or (if (composerImpl.changedInstance(content)) 1048576 else 524288)
        }
        val resolvedModifier: ModifierCompanion?
        if (composerImpl.shouldExecute(dirty and 1, dirty and 0x92493 != 599186)) {
            resolvedModifier = ModifierCompanion.INSTANCE
            val boxModifier: Modifier
            if (withProgress) {
                composerImpl.startReplaceGroup(1021907653)
                // The tap lambda is rebuilt when the viewState slot reads exactly 4 or the
                // errorContent slot reads exactly 131072, which are their changed bits. It is also
                // built when nothing is remembered yet.
                val invalid = (dirty and 0xe == 4) || (dirty and 0x70000 == 131072)
                var remembered = composerImpl.rememberedValue()
                if (invalid || remembered === ComposerEmpty.value) {
                    remembered = StateActionLambda(20, errorContent, viewState)
                    composerImpl.updateRememberedValue(remembered)
                }
                val onTap = remembered as Function1<*, *>
                boxModifier = PointerInputModifiers.pointerInput(ProgressOverlay.INSTANCE, TapHandler(1, onTap))
                composerImpl.end(false)
            } else {
                // The empty replace group gives the no-progress branch its own key, so switching
                // withProgress does not reuse the other branch's remembered lambda.
                composerImpl.startReplaceGroup(1022064513)
                composerImpl.end(false)
                boxModifier = resolvedModifier
            }
            // Box layout node holding the content and the state content
            val measurePolicy = Boxes.boxMeasurePolicy(Alignments.TopStart, true)
            val keyHash = composerImpl.compoundKeyHash
            val localMap = composerImpl.currentCompositionLocalMap()
            val materialized = ComposedModifiers.materialize(composerImpl, boxModifier)
            val factory = NodeSetters.Constructor
            // A node is created only while the composer is inserting. Otherwise the node already
            // at this position is reused, and the setters below update it.
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(factory)
            } else {
                composerImpl.useNode()
            }
            ComposeFunctions.applyToNode(composerImpl, measurePolicy, NodeSetters.SetMeasurePolicy)
            ComposeFunctions.applyToNode(composerImpl, localMap, NodeSetters.SetCompositionLocals)
            val setKeyHash = NodeSetters.SetCompositeKeyHash
            // The key hash is written only on insertion or when the remembered value differs from
            // it.
            if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
                NodeHelpers.setCompositeKeyHash(keyHash, composerImpl, keyHash, setKeyHash)
            }
            ComposeFunctions.applyToNode(composerImpl, materialized, NodeSetters.SetModifier)
            // Shifting right by 18 moves the content slot 0x180000 down to 0x6, which is the
            // lambda's first-parameter slot.
            content.invoke(composerImpl, (dirty shr 18) and 0xe)
            // The flags are remapped to showStateContent's layout. imageLoader's bits 0x180 shift
            // left by 3 to 0xc00, while the viewState and footerContent bits stay in place. The
            // modifier is passed as null.
            showStateContent(
                viewState, footerContent, null, imageLoader, composerImpl,
                ((dirty shl 3) and 0x1c00) or (dirty and 0x7e)
            )
            composerImpl.end(true)
        } else {
            composerImpl.skipToGroupEnd()
            // On a skip, the restart keeps the caller's modifier instead of the companion used
            // when the body runs.
            resolvedModifier = modifier
        }
        val scope = composerImpl.endRestartGroup()
        if (scope != null) {
            scope.restart = BoxContentRestart(
                viewState, footerContent, imageLoader, resolvedModifier, withProgress, errorContent, content, totalItemCount
            )
        }
    }

    // Packs two floats into one long, the first in the high 32 bits
    fun packFloats(first: Float, second: Float): Long {
        val high = first.toRawBits().toLong()
        // The low half is masked because toLong sign-extends. -1f has raw bits 0xBF800000, a
        // negative Int, which would fill the high half with ones. Example: packFloats(1f, 2f)
        // gives 0x3F80000040000000.
        return (second.toRawBits().toLong() and 0xffffffffL) or (high shl 32)
    }

    // Packs the same float into both halves of a long
    fun packFloat(value: Float): Long {
        // Example: packFloat(1f) gives 0x3F8000003F800000. The mask on the low copy keeps a
        // negative value's sign extension from overwriting the high copy.
        return (value.toRawBits().toLong() shl 32) or (value.toRawBits().toLong() and 0xffffffffL)
    }

    /**
     * Emits a column with 8 dp spacing and 8 dp bottom padding. It holds the title as 16 sp text
     * in the theme's title color and weight, then the description, drawn with the layout direction
     * forced to left-to-right.
     */
    fun showTitleAndDescription(title: String, description: String, composer: Composer, totalItemCount: Int) {
        val composerImpl = composer as ComposerImpl
        composerImpl.startRestartGroup(-1807447442)
        val dirty = totalItemCount or
            (if (composerImpl.changed(title)) 4 else 2) or
            (if (composerImpl.changed(description)) 32 else 16)
        // Skipping needs both unchanged bits, 2 for title and 16 for description, which sum to 18,
        // and the composer must be skipping.
        if (dirty and 0x5b == 18 && composerImpl.skipping) {
            composerImpl.skipToGroupEnd()
        } else {
            val modifierCompanion = ModifierCompanion.INSTANCE
            val spacing = 8f
            val columnModifier = modifierCompanion.padding(bottom = spacing.dp)
            // Column layout node with the title and the description
            val measurePolicy = Columns.columnMeasurePolicy(Arrangements.spacedBy(spacing), Alignments.Start, composerImpl, 6)
            val keyHash = composerImpl.compoundKeyHash
            val localMap = composerImpl.currentCompositionLocalMap()
            val materialized = ComposedModifiers.materialize(composerImpl, columnModifier)
            val factory = NodeSetters.Constructor
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(factory)
            } else {
                composerImpl.useNode()
            }
            ComposeFunctions.applyToNode(composerImpl, measurePolicy, NodeSetters.SetMeasurePolicy)
            ComposeFunctions.applyToNode(composerImpl, localMap, NodeSetters.SetCompositionLocals)
            val setKeyHash = NodeSetters.SetCompositeKeyHash
            if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
                NodeHelpers.setCompositeKeyHash(keyHash, composerImpl, keyHash, setKeyHash)
            }
            ComposeFunctions.applyToNode(composerImpl, materialized, NodeSetters.SetModifier)
            val fontSize = SpUnits.sp(16)
            composerImpl.startReplaceGroup(-1647318738)
            // The title color comes from the palette in the LocalColors composition local, read
            // inside its own replace group.
            val colors = composerImpl.consume(ThemeLocals.LocalColors) as ColorPalette
            composerImpl.end(false)
            val textColor = colors.titleColor()
            val fontWeight = FontWeights.TitleWeight
            val style = TextStyle(textColor, fontSize, fontWeight, 0L, null, 0, 0, 0L, null, 16777208)
            // Only the title slot, dirty and 0xe, is passed on, because the title is the text's
            // first parameter.
            Texts.text(
                title, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, style, composerImpl,
                dirty and 0xe, 0, 65534
            )
            // The forced Ltr direction applies only inside the description lambda, not to the
            // title emitted above.
            ComposeFunctions.provideLocal(
                CompositionLocals.LocalLayoutDirection.provides(LayoutDirection.Ltr),
                ComposableLambdas.rememberComposableLambda(-1569059208, composerImpl, LabelLambda(description, 5)),
                composerImpl,
                56
            )
            composerImpl.end(true)
        }
        val scope = composerImpl.endRestartGroup()
        if (scope != null) {
            scope.restart = TitleDescriptionRestart(title, description, totalItemCount)
        }
    }

    // Answers requests that carry more than one Host header and ends the pipeline
    @OptIn(ExperimentalStdlibApi::class)
    suspend fun ensureSingleHostHeader(context: HttpSendInterceptorContext<*, *>) {
        val headers = (context.context as ResponseObserver).request.headers
        val hosts = headers.getAll("Host")
        // A missing header list (null) or a single Host value leaves the call untouched, and the
        // pipeline goes on.
        if (hosts == null || hosts.size <= 1) {
            return
        }
        val call = context.context as ResponseObserver
        val status = StatusCode.BadRequest
        // Before the status is sent, the response gets type info for StatusCode, built from its
        // KType and Java type.
        if ((status as Any) !is ByteArray) {
            val response = call.response
            val kType = typeOf<StatusCode>()
            val javaType = kType.javaType
            ResponseTypes.setResponseType(response, TypeInfos.typeInfoOf(StatusCode::class, kType, javaType))
        }
        val pipeline = call.response.pipeline
        // The status goes through the response pipeline first. finish is then called on the send
        // context, so this request goes no further through it.
        pipeline.execute(call, status)
        context.finish()
    }

    /**
     * Reads one 32-bit half of packedSize: the low half for Vertical and the high half for any
     * other orientation. With packedSize 0x0000006400000032, Vertical gives 50 and Horizontal
     * gives 100.
     */
    fun extractAxisValue(forConstraints: MeasuredItem, orientation: Orientation): Int {
        return (if (orientation == Orientation.Vertical) {
            forConstraints.packedSize and 0xffffffffL
        } else {
            forConstraints.packedSize shr 32
        }).toInt()
    }

    /**
     * Emits the cues at event i, starting at that event's time and lasting until the next event's
     * time. An event with no cues emits nothing. If the last event has cues, IllegalStateException
     * is thrown, since no next time bounds them. A gap of zero or less is dropped.
     */
    fun emitCuesForEvent(timeline: CueTimeline, i: Int, consumer: Consumer<CueEvent>) {
        val eventTime = timeline.getEventTime(i)
        val cues = timeline.getCues(eventTime)
        if (!cues.isEmpty()) {
            if (i == timeline.getEventTimeCount() - 1) {
                throw IllegalStateException()
            }
            val movedAmount = timeline.getEventTime(i + 1) - timeline.getEventTime(i)
            if (movedAmount > 0L) {
                consumer.accept(CueEvent(cues, eventTime, movedAmount))
            }
        }
    }

    /**
     * Emits cue events from timeState.startTime to the end of the timeline. Then, if
     * includeEarlierCues is set, it emits the events before the start, so the earlier cues reach
     * the consumer after the later ones.
     */
    fun emitCuesForTime(timeline: CueTimeline, timeState: TimeState, consumer: Consumer<CueEvent>) {
        val startTime = timeState.startTime
        var index = 0
        // First event at or after the start time
        var startIndex: Int
        if (startTime == TIME_UNSET) {
            startIndex = 0
        } else {
            startIndex = timeline.getNextEventTimeIndex(startTime)
            // A result of -1 becomes the event count, so the forward loop below emits nothing.
            if (startIndex == -1) {
                startIndex = timeline.getEventTimeCount()
            }
            // Stepping back makes startIndex point at an event that falls exactly on startTime.
            // With events at 0, 10, 20, a start of 10 and a next index of 2, startIndex ends at 1.
            if (startIndex > 0 && timeline.getEventTime(startIndex - 1) == startTime) {
                startIndex--
            }
        }
        // Cues already showing at the start time are emitted from the start time on
        var startedInMiddle: Boolean
        // Example: events at 0, 10, 20, cues active at 15 and startIndex 2. This emits those cues
        // from 15 for 5 and sets startedInMiddle.
        if (startTime != TIME_UNSET && startIndex < timeline.getEventTimeCount()) {
            val cues = timeline.getCues(startTime)
            val eventTime = timeline.getEventTime(startIndex)
            if (!cues.isEmpty()) {
                val start = timeState.startTime
                if (start < eventTime) {
                    consumer.accept(CueEvent(cues, start, eventTime - start))
                    startedInMiddle = true
                } else {
                    startedInMiddle = false
                }
            } else {
                startedInMiddle = false
            }
        } else {
            startedInMiddle = false
        }
        // Every event from startIndex on goes through emitCuesForEvent, so the timeline's last
        // event must carry no cues.
        var i = startIndex
        while (i < timeline.getEventTimeCount()) {
            emitCuesForEvent(timeline, i, consumer)
            i++
        }
        if (timeState.includeEarlierCues) {
            // When the start fell inside a span, startIndex moves back to the event that opened
            // it. The loop then stops before that event, and the span's first part is emitted
            // separately. In the example, startIndex becomes 1 and the loop emits only event 0,
            // from 0 for 10.
            if (startedInMiddle) {
                startIndex--
            }
            while (index < startIndex) {
                emitCuesForEvent(timeline, index, consumer)
                index++
            }
            // Emits the part of the span before startTime. In the example, the cues at 15 go out
            // from 10 with length 15 - 10 = 5, so the span is covered by two events.
            if (startedInMiddle) {
                consumer.accept(
                    CueEvent(
                        timeline.getCues(startTime),
                        timeline.getEventTime(startIndex),
                        startTime - timeline.getEventTime(startIndex)
                    )
                )
            }
        }
    }
}
