/*
 * Bundles many unrelated callbacks in one class: branch picks what invoke does, and the five
 * fields are cast to a different type in each branch, so a value of the wrong type fails at its
 * cast with ClassCastException. The branches fill lazy lists, draw a text cursor, dispatch
 * navigation entries with a slice of the list, configure a text field node, register a launcher,
 * attach a popup, set up a client, add navigation routes and track a pointer drag. Most branches
 * return Unit; branches 5 and 6 return a DisposeLambda, and the last returns a Boolean.
 */
package app.details.actions

import android.os.Bundle
import androidx.fragment.app.Q_2
import app.dispatch5.ActionCallback
import app.cast2.ReferenceDispatcher
import app.client.AuthConfigLambda
import app.client.ClientConfigDefaults
import app.client.ClientConfigLambda
import app.client.ClientLambda
import app.composition.ComposableLambda
import app.config.ClientSettings
import app.content.ContentPlugin
import app.defaults.RequestDefaults
import app.defaults.RequestDefaultsKt
import app.di.ScreenDependencies
import app.dispatch3.ResultKt
import app.download.compose.DownloadListItemLambda
import app.download.ui.ButtonContentLambda2
import app.download.ui.ComposeLambda3
import app.effects.DisposeLambda
import app.engine.ChainedConfigLambda
import app.fragment.helpers.DisposableEffectScope
import app.fragment.helpers.MutableStateHolder3
import app.gestures.FloatChecks
import app.gestures.PointerDelta
import app.gestures.ScrollLogic
import app.headers.HeadersPlugin
import app.httpclient.ClientConfig
import app.httpclient.ClientLambdas
import app.httpclient.ConfigLambda
import app.input.PointerEvent
import app.launch.LauncherHolder
import app.navigation.NavBackStackEntry
import app.navigation.NavGraphBuilder
import app.navigation.NavigationHandler
import app.pointer.PointerEventTracker
import app.profile.ProfileContentLambda
import app.result.ResultRegistry
import app.settings.SelectionState
import app.settings3.SettingsActionHandler
import app.timeout.TimeoutPlugins
import app.tracking.TrackLogger
import app.ui.content.CarouselContent
import app.ui.draw.ContentDrawScope
import app.ui.draw.DrawScopeDefaults
import app.ui.geometry.Rect
import app.ui.graphics.Brush
import app.ui.layout.ContentPadding
import app.ui.lazy.LazyListIntervalContent
import app.ui.lazy.LazyListScope
import app.ui.lazy.LazyListState
import app.ui.node.CompositionLocals
import app.ui.platform.KeyboardController
import app.ui.platform.Locals
import app.ui.text.TextRange
import app.ui.text.field.CursorAnimationState
import app.ui.text.field.TextFieldCoreNode
import app.ui.text.field.TextFieldNodeHolder
import app.ui.text.input.ImeOptions
import app.ui.text.input.OffsetMapping
import app.ui.text.input.TextFieldValue
import app.ui.text.legacy.CursorDefaults
import app.ui.text.legacy.LegacyTextFieldState
import app.ui.text.legacy.SelectionManager
import androidx.compose.ui.unit.LayoutDirection
import app.ui.window.PopupLayout
import app.ui.window.PopupSettings
import app1001.common.domain.model.cms.Page
import com.google.firebase.crashlytics.internal.common.j_2
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

@Suppress("UNCHECKED_CAST")
class ProfileDestinationLambda(
    val first: Any?,
    val page: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val branch: Int
) : Lambda<Any>(1), (Any?) -> Any {

    /**
     * Sets up branch 8: the page goes to page, firstAction to first, secondAction to second,
     * languageAction to third and selectionState to fourth.
     */
    constructor(
        page: Page,
        firstAction: () -> Unit,
        secondAction: () -> Unit,
        languageAction: () -> Unit,
        selectionState: SelectionState
    ) : this(firstAction, page, secondAction, languageAction, selectionState, 8)

    /**
     * Sets up branch 0: listContent goes to first, the list state to page, and the three item
     * bodies to second, third and fourth in that order.
     */
    constructor(
        listContent: (Any?, Any?) -> Any?,
        listState: LazyListState,
        firstItem: ComposableLambda,
        secondItem: ComposableLambda,
        thirdItem: ComposableLambda
    ) : this(listContent, listState, firstItem, secondItem, thirdItem, 0)

    override fun invoke(p1: Any?): Any {
        val fallback = false
        val noKeyboard: KeyboardController? = null
        return when (branch) {

            // Adds three fixed items, wrapping second, third and fourth in ButtonContentLambda2
            // variants 5, 6 and 7, and only then hands the scope and list state to the list
            // content in first, so those three are registered ahead of anything first adds.
            0 -> {
                val lazyListScope = p1 as LazyListScope
                val content1 = second as ComposableLambda
                val item1 = ButtonContentLambda2(content1, 5)
                LazyListScope.item(lazyListScope, null, ComposableLambda(-616770516, item1, true), 3)
                val content2 = third as ComposableLambda
                val item2 = ButtonContentLambda2(content2, 6)
                LazyListScope.item(lazyListScope, null, ComposableLambda(-530378781, item2, true), 3)
                val content3 = fourth as ComposableLambda
                val item3 = ButtonContentLambda2(content3, 7)
                LazyListScope.item(lazyListScope, null, ComposableLambda(-266357916, item3, true), 3)
                (first as (Any?, Any?) -> Any?).invoke(lazyListScope, page as LazyListState)
                Unit
            }

            1 -> {
                val drawScope = p1 as ContentDrawScope
                // Content is drawn first so that the cursor line lands on top of it.
                drawScope.drawContent()
                val cursorAlpha = (first as CursorAnimationState).cursorAlpha.floatValue()
                // An alpha of exactly 0 skips the line altogether.
                if (cursorAlpha != 0.0f) {
                    val selection = (second as TextFieldValue).selection
                    val textRangeMarker = TextRange.marker
                    // The upper 32 bits of the packed selection give an offset in the original
                    // text, which is mapped into the transformed text before the layout is asked
                    // for a rectangle.
                    val cursorOffset = (page as OffsetMapping).originalToTransformed((selection shr 32).toInt())
                    val layoutHolder = (third as LegacyTextFieldState).layoutResult()
                    val cursorRect: Rect
                    if (layoutHolder != null) {
                        cursorRect = layoutHolder.value.cursorRect(cursorOffset)
                    } else {
                        // With no layout result the cursor falls back to a zero-sized rectangle at
                        // the origin.
                        cursorRect = Rect(0.0f, 0.0f, 0.0f, 0.0f)
                    }
                    // The width is the thickness in pixels rounded down and never below 1: 2.7 px
                    // gives 2 and 0.4 px gives 1.
                    var strokeWidth = Math.floor(drawScope.toPx(CursorDefaults.thickness).toDouble()).toFloat()
                    if (strokeWidth < 1.0f) {
                        strokeWidth = 1.0f
                    }
                    // x is clamped so that the whole stroke stays inside the draw area: with width
                    // 2 (half 1) and an area 100 wide, a left edge of 99.5 gives 100.5, which is
                    // pulled back to 99, while a left edge of -3 keeps the minimum of 1.
                    var x = strokeWidth / 2
                    var left = cursorRect.left + x
                    val maxX = java.lang.Float.intBitsToFloat((drawScope.size shr 32).toInt()) - x
                    if (left > maxX) {
                        left = maxX
                    }
                    if (!(left < x)) {
                        x = left
                    }
                    // odd widths are centred on a half pixel, even widths on a whole one
                    val centerX: Float
                    // For example, width 3 with x 11.8 gives 11.5, and width 2 with x 99.4 gives
                    // 99.
                    if (strokeWidth.toInt() % 2 == 1) {
                        centerX = Math.floor(x.toDouble()).toFloat() + 0.5f
                    } else {
                        centerX = Math.rint(x.toDouble()).toFloat()
                    }
                    // x in the high 32 bits, y in the low 32 bits
                    val start = (java.lang.Float.floatToRawIntBits(centerX).toLong() shl 32) or
                        (java.lang.Float.floatToRawIntBits(cursorRect.top).toLong() and 0xffffffffL)
                    val end = (java.lang.Float.floatToRawIntBits(centerX).toLong() shl 32) or
                        (java.lang.Float.floatToRawIntBits(cursorRect.bottom).toLong() and 0xffffffffL)
                    // start and end share the same x and differ only in top and bottom, so a
                    // vertical line is drawn with the brush at the cursor alpha.
                    DrawScopeDefaults.drawLine(drawScope, fourth as Brush, start, end, strokeWidth, cursorAlpha, 432)
                }
                Unit
            }

            2 -> {
                // Every call sets the flag in first to true, whether or not the entry is in the
                // list.
                val navBackStackEntry = p1 as NavBackStackEntry
                (first as Ref.BooleanRef).element = true
                val list = page as ArrayList<NavBackStackEntry>
                val indexOf = list.indexOf(navBackStackEntry)
                val entries: List<*>
                // A found entry takes the slice from the counter up to and including itself, then
                // moves the counter past it: counter 0 with index 2 gives entries 0 to 2 and
                // counter 3, and a later index 4 gives entries 3 and 4. subList needs the counter
                // to be at or before the index.
                if (indexOf != -1) {
                    val counter = second as Ref.IntRef
                    val from = counter.element
                    val to = indexOf + 1
                    entries = list.subList(from, to)
                    counter.element = to
                } else {
                    // An entry missing from the list gets an empty slice and leaves the counter
                    // unchanged.
                    entries = ResultKt.emptyList
                }
                // The handler receives the destination, the nullable bundle in fourth, the entry
                // and its slice.
                val destination = navBackStackEntry.destination
                (third as NavigationHandler).invoke(destination, fourth as Bundle?, navBackStackEntry, entries)
                Unit
            }

            // Copies the value, IME options, padding and selection manager onto the node. Layout
            // state, input session and keyboard controller come from the holder's text node, and
            // all three become null when the holder has none.
            3 -> {
                val node = p1 as TextFieldCoreNode
                val textNode = (page as TextFieldNodeHolder).textNode
                node.textValue = first as TextFieldValue?
                node.imeOptions = second as ImeOptions?
                node.contentPadding = third as ContentPadding?
                node.selectionManager = fourth as SelectionManager?
                node.layoutState = if (textNode != null) textNode.layoutState else null
                node.inputSession = if (textNode != null) textNode.inputSession else null
                node.keyboardController = if (textNode != null) {
                    CompositionLocals.currentValueOf(textNode, Locals.keyboardController) as KeyboardController?
                } else {
                    noKeyboard
                }
                Unit
            }

            // Adds one lazy item per list entry, each keyed by ItemKeyLambda variant 8 and drawn
            // by DownloadListItemLambda with the callbacks from page, second and third and the
            // client lambda from fourth; an empty list adds no items.
            4 -> {
                val lazyListScope = p1 as LazyListScope
                val list = first as List<*>
                val size = list.size
                val key1 = ItemKeyLambda(list, 8)
                val clientLambda = fourth as ClientLambda
                val firstCallback = page as (Any?) -> Any?
                val secondCallback = second as (Any?) -> Any?
                val thirdCallback = third as (Any?) -> Any?
                val itemContent = DownloadListItemLambda(list, firstCallback, secondCallback, thirdCallback, clientLambda, 0)
                val content = ComposableLambda(-632812321, itemContent, true)
                (lazyListScope as LazyListIntervalContent).items(size, null, key1, content)
                Unit
            }

            // Registers a launcher with the registry in page under the key in second, using the
            // contract in third and a callback built over the state in fourth. The launcher is
            // stored on the holder in first, and a DisposeLambda over that holder is the result.
            5 -> {
                val disposableEffectScope = p1 as DisposableEffectScope
                val mutableState = fourth as MutableStateHolder3
                val callback = j_2(mutableState, 13)
                val contract = third as Q_2
                val launcher = (page as ResultRegistry).register(second as String, contract, callback)
                val holder = first as LauncherHolder
                holder.launcher = launcher
                DisposeLambda(holder, 11)
            }

            // The popup view is added to its window manager with its own params first, and only
            // then given the callback in page, the settings, the tag and the layout direction; a
            // DisposeLambda over the popup is the result.
            6 -> {
                val disposableEffectScope = p1 as DisposableEffectScope
                val popup = first as PopupLayout
                val params = popup.params
                popup.windowManager.addView(popup, params)
                val tag = third as String
                val layoutDirection = fourth as LayoutDirection
                popup.updateParameters(page as () -> Unit, second as PopupSettings, tag, layoutDirection)
                DisposeLambda(popup, 14)
            }

            // The engine config is replaced by a ChainedConfigLambda that receives the previous
            // value. Then request defaults built from the tag and map, the timeout from settings,
            // expectSuccess, content, headers (the plugin in first) and auth (the config in page)
            // are set up in that order.
            7 -> {
                val config = p1 as ClientConfig
                val previous = config.engineConfig
                config.engineConfig = ChainedConfigLambda(3, previous as (Any?) -> Any?)
                val map = third as Map<*, *>
                val tag = second as String
                val clientLambda = ClientLambda(0, tag, map)
                val defaultsLogger = RequestDefaultsKt.logger
                config.install(RequestDefaults.plugin, ConfigLambda(clientLambda, 19))
                val timeoutPlugin = TimeoutPlugins.plugin
                val settings = fourth as ClientSettings
                config.install(timeoutPlugin, ClientConfigLambda(settings, 1))
                config.expectSuccess = true
                config.install(ContentPlugin.plugin, ClientConfigDefaults.contentSetup)
                config.install(first as HeadersPlugin, ClientLambdas.headersSetup)
                config.install(io.ktor.client.plugins.auth.g_2.b, page as AuthConfigLambda)
                Unit
            }

            // Adds two routes to the graph: profile_destination with content built from the page
            // and both actions, and profile/languageSelection with content built from the language
            // action and the selection state.
            8 -> {
                val builder = p1 as NavGraphBuilder
                val secondAction = second as () -> Unit
                val firstAction = first as () -> Unit
                val profilePage = page as Page
                val profileContent = ProfileContentLambda(profilePage, firstAction, secondAction)
                CarouselContent.composable(
                    builder,
                    "profile_destination",
                    null,
                    null,
                    ComposableLambda(-1119166127, profileContent, true),
                    6
                )
                val languageAction = third as () -> Unit
                val selectionState = fourth as SelectionState
                val languageContent = ReferenceDispatcher(languageAction, selectionState, 1)
                CarouselContent.composable(
                    builder,
                    "profile/languageSelection",
                    null,
                    null,
                    ComposableLambda(-1096281016, languageContent, true),
                    6
                )
                Unit
            }

            // Adds the voucher_destination route, whose content is built from the dependencies,
            // both loggers, the settings handler and the action callback.
            9 -> {
                val builder = p1 as NavGraphBuilder
                val firstLogger = page as TrackLogger
                val secondLogger = second as TrackLogger
                val dependencies = first as ScreenDependencies
                val settingsHandler = third as SettingsActionHandler
                val actionCallback = fourth as ActionCallback
                val content = ComposeLambda3(dependencies, firstLogger, secondLogger, settingsHandler, actionCallback, 5)
                CarouselContent.composable(
                    builder,
                    "voucher_destination",
                    null,
                    null,
                    ComposableLambda(-1205115795, content, true),
                    6
                )
                Unit
            }

            else -> {
                // Any other branch handles one drag step: p1 is the movement to compare against,
                // first tracks the pointer, page holds the running total, second receives the
                // scroll amount and fourth records whether it differs from p1.
                val floatValue = (p1 as Number).toFloat()
                val tracker = first as PointerEventTracker
                val change = PointerEventTracker.findChange(tracker.event as PointerEvent)
                if (change != null) {
                    tracker.consume(change)
                    val total = page as Ref.ObjectRef<Any?>
                    // Each change is added to the running total, so the delta covers the whole
                    // drag so far and not just this event.
                    val combined = (total.element as PointerDelta).plus(change)
                    total.element = combined
                    val packed = combined.packedValue
                    val scrollLogic = third as ScrollLogic
                    // The packed total is reversed when the scroll logic calls for it, then
                    // reduced to a single float.
                    val delta = scrollLogic.toFloat(scrollLogic.reverseIfNeeded(packed))
                    (second as Ref.FloatRef).element = delta
                    // moved is true when the delta differs from p1; a delta of 12 against a p1 of
                    // 12 gives false.
                    val moved = !FloatChecks.isZero(delta - floatValue)
                    (fourth as Ref.BooleanRef).element = moved
                }
                // Returns true only when a change was found and consumed, otherwise false.
                if (change != null) true else fallback
            }
        }
    }
}
