/*
 * Gathers unrelated static helpers in one companion object: URL text built from a UrlBuilder,
 * lookups on MarkupElement trees, an event list saved to and loaded from one private app file,
 * Duration arithmetic, Android text spans, searches of a layout node's modifier chain for
 * semantics, a recursive diff of id-keyed trees, and several hand-written composables that drive a
 * ComposerSession directly. Some helpers build on others: appendUrl uses authority and
 * encodedPath, labelButton tags its modifier through withTag, playButton draws through
 * iconFrameButton, and requiredChild and optionalChild filter with childrenNamed. The only mutable
 * static state is sharedState, which no method here reads or writes.
 */
package support

import actions.ClickAction
import android.content.Context
import android.net.Uri
import android.os.LocaleList
import android.text.Spannable
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.LocaleSpan
import android.text.style.RelativeSizeSpan
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.SemanticsConfiguration
import annotated.AnnotationSet
import annotated.CompositeAnnotationSet
import app1001.common.domain.model.mika.assets.MatchItem
import borders.BorderFactory
import buttons.ButtonColorSet
import buttons.ButtonStyles
import buttons.ContentLocals
import buttons.MaterialColors
import buttons.MaterialLocals
import callbacks.ScreenCallbacks
import cards.CardComponent
import colors.ColorUtils
import colors.ColorValue
import com.bitmovin.player.api.media.MediaTrackRole
import common.CommonFunctions
import coroutines.Dispatch
import coroutines.GlobalScopeHolder
import db.ClickHandlers
import descriptors.FragmentOwner
import dialogs.CloseDialogRestarter
import dialogs.DialogContent
import dialogs.DialogRestarter
import dimensions.BoundKind
import dimensions.FixedDimension
import effects.EffectRestarter
import errors.BranchException
import feed.FeedItems
import fragments.PackageFragment
import handlers.MessageHandler
import holders.SharedState
import intl.AppLocaleList
import io.ktor.utils.io.ByteReadChannel
import io.sentry.android.core.SentryLogcatAdapter
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.util.Locale
import keys.KeyHashes
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import labels.ButtonLabel
import labels.ContentWrapper
import labels.LabelButtonRestart
import labels.PlayButtonRestart
import labels.PlayIcon
import lambdas.ComposableBlock
import lambdas.LambdaFactory
import layout.Arrangements
import layout.BoxPolicies
import layout.ObserverEffect
import layout.Padding
import lifecycleui.LifecycleLocals
import lists.LazyLists
import markup.MarkupElement
import matches.MatchCardBody
import matches.MatchCardRestarter
import material.MaterialButtons
import messaging.MessageReader
import names.SimpleName
import navigation.DeepLink
import navigation.DeepLinkDsl
import node.DelegatingModifierNode
import node.MergeableSemanticsNode
import node.NodeSetters
import node.NodeTraversal
import options.DialogOptions
import player.EventListener
import player.EventSource
import pools.BufferPools
import recompose.IconFrameRestart
import recompose.TextButtonRestart
import runtime.ComposerSession
import runtime.Effects
import runtime.ScopeHolder
import runtime.Slots
import scopes.ScopeCancellers
import screens.ScreenRestarter
import sdk.SdkContext
import semantics.SemanticsInfo
import semantics.SemanticsModifiers
import sets.CompactSet
import app.ui.shape.RoundedShape
import shapes.Shapes
import sizing.Dimension
import streams.StreamUtils
import strokes.Stroke
import tags.TagSemantics
import app.theme2.AppColors
import app.theme2.Dimens
import theme.Palette
import theme.ThemeLocals
import timeunits.UnitConversion
import tracking.LookupRecorder
import tracking.LookupSource
import tree.TreeItem
import tv.app1001.android.R
import types.ScopeEntries
import types.ScopeEntry
import ui.Alignments
import ui.ModifierMaterializer
import ui.ModifierNode
import urls.QueryPairFormatter
import urls.UrlBuilder
import urls.UrlCodec
import urls.UrlPaths
import vectors.NodeStack
import viewstate.ListViewState
import windows.DialogHost

abstract class Helpers {

    abstract fun describe(): String

    companion object {

        @JvmField
        var sharedState: SharedState? = null

        /**
         * Builds the authority part as optional user info, then host, then an optional port. For
         * user "u", password "p", host "h" and port 8080 with a default port of 443 the result is
         * "u:p@h:8080".
         */
        @JvmStatic
        fun authority(builder: UrlBuilder): String {
            val result = StringBuilder()
            val userInfo = StringBuilder()
            val user = builder.user
            val password = builder.password
            // A password is written only when a user is present, and the "@" separator only
            // follows user info, so a builder with a password but no user gives just the host.
            if (user != null) {
                userInfo.append(user)
                if (password != null) {
                    userInfo.append(':')
                    userInfo.append(password)
                }
                userInfo.append("@")
            }
            result.append(userInfo.toString())
            result.append(builder.host)
            val port = builder.port
            // Port 0 and the protocol's default port are both left out, so "h" with port 443 over
            // a protocol whose default is 443 stays "h".
            if (port != 0 && port != builder.protocol.defaultPort) {
                result.append(":")
                result.append(builder.port.toString())
            }
            return result.toString()
        }

        /**
         * Joins the path segments with "/". An empty list gives "", a single empty segment gives
         * "/", and a leading empty segment yields a leading slash, so ["", "a", "b"] becomes
         * "/a/b" and ["a"] becomes "a".
         */
        @JvmStatic
        fun encodedPath(builder: UrlBuilder): String {
            val segments = builder.pathSegments
            if (segments.isEmpty()) {
                return ""
            }
            // A lone empty segment is the root; joining it would give "", which appendUrl could
            // not tell apart from having no path at all.
            if (segments.size == 1) {
                if (segments.first().length == 0) {
                    return "/"
                }
                return segments.first()
            }
            return segments.joinToString("/")
        }

        /**
         * Walks the node's modifier chain from the head looking for the first
         * MergeableSemanticsNode whose shouldMergeDescendantSemantics is true, and returns it or
         * null. Only nodes whose kind set has the bit tested with 8 are examined, and delegating
         * nodes are searched through their delegates as well.
         */
        @JvmStatic
        fun findMergingSemanticsNode(node: LayoutNode): MergeableSemanticsNode? {
            val chain = node.nodes
            // The aggregate kind set covers this node and everything after it in the chain, so a
            // zero here means no node in the chain has the tested kind and the walk is skipped.
            val mask = chain.aggregateChildKindSet and 8
            var found: ModifierNode? = null
            if (mask != 0) {
                var head = chain.head
                // The outer label lets a match found deep inside a delegate tree stop both the
                // delegate walk and the chain walk at once.
                outer@ while (head != null) {
                    if ((head.kindSet and 8) != 0) {
                        var current: ModifierNode? = head
                        var stack: NodeStack? = null
                        while (current != null) {
                            if (current is MergeableSemanticsNode) {
                                if (current.shouldMergeDescendantSemantics) {
                                    found = current
                                    break@outer
                                }
                            } else if ((current.kindSet and 8) != 0 && current is DelegatingModifierNode) {
                                // Delegates of the tested kind are counted. With exactly one, the
                                // walk moves into it without a stack; with more, the current node
                                // and every such delegate are pushed onto a NodeStack created
                                // lazily with room for 16, so the common single-delegate case
                                // allocates nothing.
                                var delegate = current.delegate
                                var count = 0
                                while (delegate != null) {
                                    if ((delegate.kindSet and 8) != 0) {
                                        if (++count == 1) {
                                            current = delegate
                                        } else {
                                            if (stack == null) {
                                                stack = NodeStack(arrayOfNulls<ModifierNode>(16))
                                            }
                                            if (current != null) {
                                                stack.add(current)
                                                current = null
                                            }
                                            stack.add(delegate)
                                        }
                                    }
                                    delegate = delegate.child
                                }
                                // With a single matching delegate, current already points at it,
                                // so the loop restarts on it instead of popping the stack.
                                if (count == 1) {
                                    continue
                                }
                            }
                            // Reached after a leaf or a multi-delegate node; popping returns the
                            // next pending node, and the inner loop ends once pop gives null.
                            current = NodeTraversal.pop(stack)
                        }
                    }
                    // When nothing after this node carries the tested kind, further chain nodes
                    // cannot match, so the walk stops early.
                    if ((head.aggregateChildKindSet and 8) == 0) {
                        break
                    }
                    head = head.child
                }
            }
            return found as MergeableSemanticsNode?
        }

        /**
         * Maps an index to a localized resource string: 0 navigation menu, 1 close drawer, 2 close
         * sheet, 3 default error message, 4 dropdown menu, 5 range start, 6 range end. Any other
         * index returns an empty string.
         */
        @JvmStatic
        fun resolveString(composer: Composer, index: Int): String {
            val configurationLocal = LocalConfiguration
            val session = composer as ComposerSession
            // The configuration local is consumed even though its value is unused, so the caller's
            // composition reads it and is recomposed when the configuration, for example the
            // locale, changes and the strings need reloading.
            session.consume(configurationLocal)
            val resources = (session.consume(LocalContext) as Context).resources
            if (index == 0) {
                return resources.getString(R.string.navigation_menu)
            }
            if (index == 1) {
                return resources.getString(R.string.close_drawer)
            }
            if (index == 2) {
                return resources.getString(R.string.close_sheet)
            }
            if (index == 3) {
                return resources.getString(R.string.default_error_message)
            }
            if (index == 4) {
                return resources.getString(R.string.dropdown_menu)
            }
            if (index == 5) {
                return resources.getString(R.string.range_start)
            }
            if (index == 6) {
                return resources.getString(R.string.range_end)
            }
            return ""
        }

        /**
         * Returns negative infinity for a negative value and positive infinity for zero or more;
         * saturatingDifference uses it to clamp an overflowed subtraction.
         */
        @JvmStatic
        fun infiniteWithSign(value: Long): Duration {
            if (value < 0L) {
                return -Duration.INFINITE
            }
            return Duration.INFINITE
        }

        /**
         * Copies every element that is neither null nor ScopeEntries.EMPTY into a new CompactSet,
         * keeping the others. Each element is cast to ScopeEntry first, so an element of another
         * type throws ClassCastException.
         */
        @JvmStatic
        fun filterNonEmpty(list: ArrayList<*>): CompactSet {
            val result = CompactSet()
            for (item in list) {
                val entry = item as ScopeEntry?
                if (entry != null && entry !== ScopeEntries.EMPTY) {
                    result.add(item)
                }
            }
            return result
        }

        /**
         * Runs the DSL block on a fresh DeepLinkDsl and builds a DeepLink from its uri pattern.
         * The block must set uriPattern, otherwise an IllegalStateException is thrown before any
         * link is built.
         */
        @JvmStatic
        fun buildDeepLink(block: (DeepLinkDsl) -> Unit): DeepLink {
            val dsl = DeepLinkDsl()
            block(dsl)
            val uriPattern = dsl.uriPattern
            if (uriPattern == null) {
                throw IllegalStateException("The NavDeepLink must have an uri, action, and/or mimeType.")
            }
            val spec = dsl.spec
            spec.uriPattern = uriPattern
            return DeepLink(spec.uriPattern)
        }

        /**
         * Subscribes the listener's onEvent to every event the source emits, whereas
         * addTypedEventListener limits the subscription to one event class.
         */
        @JvmStatic
        fun addEventListener(source: EventSource, eventListener: EventListener) {
            source.subscribeAll(eventListener::onEvent)
        }

        /**
         * The Java Class is converted to a Kotlin class because subscribe takes a KClass; only
         * events of that type reach the listener.
         */
        @JvmStatic
        fun addTypedEventListener(source: EventSource, eventType: Class<*>, eventListener: EventListener) {
            source.subscribe(eventType.kotlin, eventListener::onEvent)
        }

        /**
         * Loads the event list saved by writePersistedEvents and then deletes the file, so each
         * saved list is handed out by one read. Synchronized on the class, so two concurrent reads
         * cannot both get the same file contents. A missing file, a read error or a null object
         * all end in an empty StoredEvents.
         */
        @JvmStatic
        @Synchronized
        fun readPersistedEvents(): StoredEvents {
            val context = SdkContext.applicationContext()
            var events: StoredEvents? = null
            var stream: ObjectInputStream? = null
            try {
                // openFileInput throws FileNotFoundException when nothing has been written yet;
                // that case is caught below without logging, since it is the normal first-run
                // state.
                val fileStream = context.openFileInput("AppEventsLogger.persistedevents")
                stream = EventsInputStream(BufferedInputStream(fileStream))
                val stored = stream.readObject()
                // A null object is turned into a NullPointerException so it lands in the generic
                // catch, is logged and leaves events null.
                if (stored == null) {
                    throw NullPointerException("null cannot be cast to non-null type com.facebook.appevents.PersistedEvents")
                }
                events = stored as StoredEvents
            } catch (e: FileNotFoundException) {
                // Nothing was persisted yet.
            } catch (e: Exception) {
                SentryLogcatAdapter.w("", "Got unexpected exception while reading events: ", e)
            } finally {
                // The stream is closed before the delete so the file is no longer held open;
                // closeQuietly is given the stream even when it was never opened and it stayed
                // null.
                StreamUtils.closeQuietly(stream)
                try {
                    // Deleting in finally means the file is removed whether the read succeeded or
                    // failed, so a corrupt file is not read again on the next call.
                    context.getFileStreamPath("AppEventsLogger.persistedevents").delete()
                } catch (e: Exception) {
                    SentryLogcatAdapter.w("", "Got unexpected exception when removing events file: ", e)
                }
            }
            // A fresh empty StoredEvents stands in for every failure, so callers never get null.
            return events ?: StoredEvents()
        }

        @JvmStatic
        fun recordLookup(recorder: LookupRecorder, from: LookupSource, scopeOwner: FragmentOwner, name: SimpleName) {
            (scopeOwner as PackageFragment).qualifiedName.render()
            name.asString()
        }

        /**
         * Converts a text size to pixels against a base pixel size. For the unit type converted
         * through density, the result is plain toPx unless fontScale exceeds 1.05, in which case
         * the size is scaled relative to the base. For the second unit type the size is a
         * multiplier on base, so value 1.5 with base 20 gives 30. Any other type gives NaN.
         */
        @JvmStatic
        fun resolveSizePx(size: Long, base: Float, density: ScreenDensity): Float {
            val type = TextUnits.typeOf(size)
            val scale: Float
            if (TextUnitTypes.same(type, 4294967296L)) {
                // At a font scale up to 1.05 the size is converted directly; above that, the ratio
                // of size to base keeps the result proportional to the base.
                if (!(density.fontScale() > 1.05)) {
                    return density.toPx(size)
                }
                // The base is converted back to the size's unit, and the ratio of the two raw
                // values is applied to the pixel base. If toSp(20) had value 10 and size had value
                // 16, the scale is 1.6 and the result is 32.
                val baseSize = density.toSp(base)
                scale = TextUnits.valueOf(size) / TextUnits.valueOf(baseSize)
            } else {
                if (!TextUnitTypes.same(type, 8589934592L)) {
                    return Float.NaN
                }
                scale = TextUnits.valueOf(size)
            }
            return scale * base
        }

        /**
         * Computes value minus other as a Duration in unit without wrapping around. When the Long
         * subtraction overflows, finer-than-millisecond units are split into whole milliseconds
         * and a remainder so the result stays finite, and coarser units saturate to an infinite
         * Duration with the true sign.
         */
        @JvmStatic
        fun saturatingDifference(value: Long, other: Long, unit: DurationUnit): Duration {
            // The overflow test below is negative exactly when value and other have different
            // signs and the wrapped difference's sign differs from value's, which is how a
            // two's-complement subtraction overflows.
            val difference = value - other
            // The subtraction overflowed.
            if (((difference xor value) and (difference xor other).inv()) < 0L) {
                val millis = DurationUnit.MILLISECONDS
                // For a unit finer than milliseconds, for example nanoseconds where one
                // millisecond is 1000000 units: value Long.MAX_VALUE and other -1 give
                // 9223372036854 whole milliseconds and a remainder of 775807 - (-1) = 775808
                // nanoseconds, each fitting in a Long.
                if (unit < millis) {
                    val unitsPerMilli = UnitConversion.convert(1L, millis, unit)
                    val wholeMillis = value / unitsPerMilli - other / unitsPerMilli
                    val remainder = value % unitsPerMilli - other % unitsPerMilli
                    return wholeMillis.toDuration(millis) + remainder.toDuration(unit)
                }
                // An overflowed difference has the wrong sign, so the infinity for that sign is
                // negated. Long.MAX_VALUE minus -1 wraps to Long.MIN_VALUE, infiniteWithSign gives
                // negative infinity, and the negation returns positive infinity.
                return -infiniteWithSign(difference)
            }
            return difference.toDuration(unit)
        }

        /**
         * Serializes the events into the file that readPersistedEvents reads and deletes,
         * replacing any earlier contents. Failures are logged rather than thrown.
         */
        @JvmStatic
        fun writePersistedEvents(events: StoredEvents) {
            val context = SdkContext.applicationContext()
            var stream: ObjectOutputStream? = null
            try {
                stream = ObjectOutputStream(BufferedOutputStream(context.openFileOutput("AppEventsLogger.persistedevents",
                        0)))
                stream.writeObject(events)
            } catch (e: Throwable) {
                SentryLogcatAdapter.w("", "Got unexpected exception while persisting events: ", e)
                // On any failure the file is deleted so that a partly written file is not
                // deserialized by the next read; a failed delete is ignored.
                try {
                    context.getFileStreamPath("AppEventsLogger.persistedevents").delete()
                } catch (e1: Exception) {
                    // Removal is best effort.
                }
            } finally {
                // The stream stays null if opening the file failed, and closeQuietly is given it
                // either way.
                StreamUtils.closeQuietly(stream)
            }
        }

        /**
         * Attaches TagSemantics carrying the given tag to the modifier through
         * SemanticsModifiers.apply; labelButton uses this to tag its button.
         */
        @JvmStatic
        fun withTag(modifier: Modifier, tag: String): Modifier {
            return SemanticsModifiers.apply(modifier, false, TagSemantics(tag, 0))
        }

        /**
         * Adds a foreground color span over start until end; a color equal to the single value
         * tested here adds no span. The packed Long color is converted to an ARGB int first.
         */
        @JvmStatic
        fun setColorSpan(spannable: Spannable, color: Long, start: Int, end: Int) {
            if (color != 16L) {
                spannable.setSpan(ForegroundColorSpan(ColorUtils.toArgb(color)), start, end, 33)
            }
        }

        /**
         * Reverses encodedPath: a blank string gives no segments, "/" gives the shared root
         * segment list, and anything else is split on "/", so "/a/b" becomes ["", "a", "b"] and
         * keeps its leading slash.
         */
        @JvmStatic
        fun setEncodedPath(builder: UrlBuilder, value: String) {
            val segments: List<String>
            if (value.isBlank()) {
                segments = emptyList()
            } else if (value == "/") {
                segments = UrlPaths.ROOT_SEGMENTS
            } else {
                // split keeps empty pieces, so "a//b" gives ["a", "", "b"] and a trailing slash
                // leaves a trailing empty segment that appendPathParts later checks for.
                segments = value.split('/').toMutableList()
            }
            builder.pathSegments = segments
        }

        /**
         * Adds a font size span for the two unit types that resolveSizePx also handles: the
         * density-converted type becomes an absolute pixel span rounded to the nearest int, and
         * the second type becomes a relative span using the raw value as a multiplier. Any other
         * type adds nothing.
         */
        @JvmStatic
        fun setFontSizeSpan(spannable: Spannable, size: Long, density: ScreenDensity, start: Int, end: Int) {
            val type = TextUnits.typeOf(size)
            if (TextUnitTypes.same(type, 4294967296L)) {
                spannable.setSpan(AbsoluteSizeSpan(CommonFunctions.roundToInt(density.toPx(size)), false), start, end, 33)
                return
            }
            if (TextUnitTypes.same(type, 8589934592L)) {
                spannable.setSpan(RelativeSizeSpan(TextUnits.valueOf(size)), start, end, 33)
            }
        }

        /**
         * Wraps the platform locale of each item in an Android LocaleList and applies it as a
         * LocaleSpan. A null list adds no span.
         */
        @JvmStatic
        fun setLocaleSpan(spannable: Spannable, locales: AppLocaleList?, start: Int, end: Int) {
            if (locales != null) {
                // The initial capacity is the collection size when the list is a Collection and 10
                // otherwise; it only sizes the buffer and does not limit how many locales are
                // copied.
                val list = ArrayList<Locale>(if (locales is Collection<*>) locales.size else 10)
                for (locale in locales.items) {
                    list.add(locale.platformLocale)
                }
                spannable.setSpan(LocaleSpan(LocaleList(*list.toTypedArray())), start, end, 33)
            }
        }

        /**
         * Exposes an InputStream as a ktor ByteReadChannel by launching a writer on the IO
         * dispatcher in the scope held by GlobalScopeHolder, with the stream and the default
         * buffer pool handed to the writer block, and returning the writer's channel. The call
         * returns at once and the stream is read as the channel is consumed.
         */
        @JvmStatic
        fun toReadChannel(stream: InputStream): ByteReadChannel {
            val context = Dispatch.IO
            val pool = BufferPools.DEFAULT
            return CommonFunctions.launchWriter(GlobalScopeHolder.INSTANCE, context, true,
                    io.ktor.utils.io.jvm.javaio.l(pool, stream, null)).channel
        }

        /**
         * Returns a fixed dimension's pixels; for any other dimension it returns an open bound
         * chosen by the kind: ordinal 0 gives Int.MIN_VALUE and ordinal 1 gives Int.MAX_VALUE. A
         * kind with any other ordinal throws BranchException.
         */
        @JvmStatic
        fun dimensionOrBound(dimension: Dimension, kind: BoundKind): Int {
            if (dimension is FixedDimension) {
                return dimension.pixels
            }
            val ordinal = kind.ordinal
            if (ordinal != 0) {
                if (ordinal != 1) {
                    throw BranchException(0)
                }
                return Int.MAX_VALUE
            }
            return Int.MIN_VALUE
        }

        @JvmStatic
        fun encodeUri(value: String): String {
            return Uri.encode(value)
        }

        /**
         * Composable confirm dialog. Wrapped in a restart group so that when neither visible nor
         * onConfirm reports a change and the composer is skipping, the body is skipped; otherwise
         * the dialog is shown when visible. Each exit registers a DialogRestarter with the same
         * arguments so the runtime can re-run this function when something it read changes.
         */
        @JvmStatic
        fun confirmDialog(visible: Boolean, onDismiss: () -> Unit, onConfirm: () -> Unit, composer: Composer, changed: Int) {
            val session = composer as ComposerSession
            session.startRestartGroup(-739913910)
            // When the caller's changed flags leave visible's bits unset, the session compares
            // visible with the stored value and ORs in the result, so later checks see a known
            // changed or unchanged state.
            val dirty = if ((changed and 0xe) == 0) (if (session.changedBoolean(visible)) 4 else 2) or changed else changed
            if (((if ((changed and 0x380) == 0) dirty or (if (session.changedInstance(onConfirm)) 256 else 128) else dirty) and 0x2db) == 146 && session.isSkipping()) {
                session.skipToGroupEnd()
            } else {
                // A hidden dialog emits nothing; the group is closed here and the restarter still
                // registered, so a later change to visible recomposes the function and opens the
                // dialog.
                if (!visible) {
                    val scope = session.endRestartGroup()
                    if (scope != null) {
                        scope.updateBlock = DialogRestarter(changed, 0, onDismiss, onConfirm, visible)
                        return
                    }
                    return
                }
                // onDismiss goes to the host for outside dismissal, while the dialog body gets
                // onConfirm and onDismiss for its own buttons.
                DialogHost.show(onDismiss, DialogOptions(false, 4),
                        LambdaFactory.composable(1900880595, session, DialogContent(onConfirm, onDismiss, 1, 0.toByte())),
                        session, 438, 0)
            }
            // Reached both after skipping and after showing the dialog; the scope is null when
            // nothing in the group needs restarting, and then no restarter is stored.
            val scope = session.endRestartGroup()
            if (scope != null) {
                scope.updateBlock = DialogRestarter(changed, 1, onDismiss, onConfirm, visible)
            }
        }

        /**
         * Composable card for one match: a rounded card with a one-unit border in the palette's
         * border color, filled with MatchCardBody for the match and optional title. Skips its body
         * when neither argument reports a change and the composer is skipping.
         */
        @JvmStatic
        fun matchCard(match: MatchItem, title: String?, composer: Composer, changed: Int) {
            val session = composer as ComposerSession
            session.startRestartGroup(465352158)
            // match and title are compared only when the caller's flags do not already state
            // whether they changed.
            val dirty = if ((changed and 0xe) == 0) (if (session.changed(match)) 4 else 2) or changed else changed
            if (((if ((changed and 0x70) == 0) dirty or (if (session.changed(title)) 32 else 16) else dirty) and 0x5b) == 18 && session.isSkipping()) {
                session.skipToGroupEnd()
            } else {
                val shape = Shapes.rounded(16)
                val border = BorderFactory.stroke(1, Palette.CARD_BORDER)
                CardComponent.render(Modifier, shape, CardComponent.colors(Palette.CARD_BACKGROUND, 0L, session, 14), null,
                        border, LambdaFactory.composable(1381457324, session, MatchCardBody(15, match, title)), session,
                        196614, 8)
            }
            // The restarter captures match, title and the original changed flags, so a restart
            // repeats this call exactly.
            val scope = session.endRestartGroup()
            if (scope != null) {
                scope.updateBlock = MatchCardRestarter(match, title, changed, 22)
            }
        }

        /**
         * Composable that calls onEvent each time the lifecycle owner reaches the given event. The
         * observer is remembered and rebuilt only when the current callback holder or the owner
         * changes, and it is installed through a disposable effect keyed on the owner, so
         * switching owners removes the old observer.
         */
        @JvmStatic
        fun lifecycleEventEffect(event: androidx.lifecycle.m_2, owner: androidx.lifecycle.v_2?, onEvent: () -> Unit,
                composer: Composer, changed: Int) {
            var ownerValue = owner
            val session = composer as ComposerSession
            session.startRestartGroup(-709389590)
            // This skip check ignores event; only onEvent is compared here before deciding to
            // skip.
            if (((changed or 0x10 or (if (session.changedInstance(onEvent)) 256 else 128)) and 0x93) == 146 && session.isSkipping()) {
                session.skipToGroupEnd()
            } else {
                // The defaults block resolves the owner from the lifecycle composition local
                // unless the caller's flags say defaults were already applied and are still valid.
                session.startDefaults()
                if ((changed and 1) != 0 && !session.isDefaultsInvalid()) {
                    session.skipToGroupEnd()
                } else {
                    ownerValue = session.consume(LifecycleLocals.OWNER) as androidx.lifecycle.v_2
                }
                session.endDefaults()
                // ON_DESTROY is refused at composition time because, as the message says, the
                // composition is gone before those observers run.
                if (event == androidx.lifecycle.m_2.ON_DESTROY) {
                    throw IllegalArgumentException("LifecycleEventEffect cannot be used to listen for Lifecycle.Event.ON_DESTROY, since Compose disposes of the composition before ON_DESTROY observers are invoked.")
                }
                val currentOnEvent = androidx.compose.runtime.b_2.k(onEvent, session)
                // The effect is rebuilt when either the wrapped callback or the owner differs from
                // what was stored; otherwise the remembered ObserverEffect is reused across
                // recompositions.
                val invalid = session.changed(currentOnEvent) or session.changedInstance(ownerValue)
                var effect = session.rememberedValue()
                if (invalid || effect === Slots.EMPTY) {
                    effect = ObserverEffect(ownerValue, 27, event, currentOnEvent)
                    session.updateRememberedValue(effect)
                }
                // Effects.disposableEffect is keyed on the owner, so a new owner disposes the
                // previous registration before the new one is made.
                Effects.disposableEffect(ownerValue, effect as Function1<*, *>, session)
            }
            val finalOwner = ownerValue
            val scope = session.endRestartGroup()
            if (scope != null) {
                scope.updateBlock = EffectRestarter(changed, 17, event, finalOwner, onEvent)
            }
        }

        /**
         * Composable list screen: emits one layout node filling its parent by hand, setting its
         * measure policy, composition locals, compound key hash and modifier, and places inside it
         * a lazy column of FeedItems built from the view state with 16-unit spacing. callbacks is
         * only passed on to the restarter.
         */
        @JvmStatic
        fun listScreen(viewState: ListViewState, callbacks: ScreenCallbacks?, composer: Composer, changed: Int) {
            val session = composer as ComposerSession
            session.startRestartGroup(1400185272)
            // Skips when the caller reports viewState unchanged and the composer is skipping;
            // callbacks does not take part in this check.
            if ((changed and 0xb) == 2 && session.isSkipping()) {
                session.skipToGroupEnd()
            } else {
                val fillMax = androidx.compose.foundation.layout.d_2.c
                val policy = BoxPolicies.measurePolicy(Alignments.DEFAULT, false)
                val keyHash = session.compoundKeyHash
                val locals = session.currentLocals()
                val materialized = ModifierMaterializer.materialize(session, fillMax)
                val factory = NodeSetters.CONSTRUCTOR
                // The node is created only while inserting new content; on recomposition the
                // existing node is reused and only its properties are set again below.
                session.startReusableNode()
                if (session.inserting) {
                    session.createNode(factory)
                } else {
                    session.useNode()
                }
                Effects.setNodeProperty(session, policy, NodeSetters.MEASURE_POLICY)
                Effects.setNodeProperty(session, locals, NodeSetters.LOCALS)
                val keySetter = NodeSetters.KEY_HASH
                // The key hash is written only on insertion or when it differs from the value
                // stored for it, which avoids a redundant property write on every recomposition.
                if (session.inserting || session.rememberedValue() != keyHash) {
                    KeyHashes.apply(keyHash, session, keyHash, keySetter)
                }
                Effects.setNodeProperty(session, materialized, NodeSetters.MODIFIER)
                // The same 16-unit value sets both the gap between items and the argument given to
                // the modifier helper below, so changing it changes both.
                val spacing = 16f
                val arrangement = Arrangements.spacedBy(spacing)
                val padding = androidx.compose.foundation.layout.a_2.c(7, 0.0F, 40f)
                LazyLists.column(androidx.compose.foundation.layout.a_2.m(spacing, 0.0F, 2, fillMax), null, padding, false,
                        arrangement, null, null, false, FeedItems(viewState, 3), session, 24966, 234)
                // Closes the node group opened by startReusableNode; this must come after the lazy
                // column so the column becomes a child of the node.
                session.endGroup(true)
            }
            val scope = session.endRestartGroup()
            if (scope != null) {
                scope.updateBlock = ScreenRestarter(viewState, callbacks, changed, 5)
            }
        }

        /**
         * Composable filled button with a text label and a test tag. Colors left at their defaults
         * come from the theme: the container from the accent and the text from the content color,
         * while the disabled container and disabled text are always read from the theme. Clicks go
         * through a throttled handler bound to a remembered coroutine scope, so rapid taps are
         * limited by ClickHandlers.throttled.
         */
        @JvmStatic
        fun labelButton(modifier: Modifier, enabled: Boolean, disabledContainerColor: Long, containerColor: Long,
                disabledTextColor: Long, textColor: Long, tag: String, text: String, onClick: () -> Unit,
                composer: Composer, changed: Int, defaults: Int) {
            var enabledValue = enabled
            var disabledContainer = disabledContainerColor
            var container = containerColor
            var disabledText = disabledTextColor
            var textTint = textColor
            val session = composer as ComposerSession
            session.startRestartGroup(-1376152428)
            // Bit 1 of defaults marks the modifier as defaulted, bit 0x40 the container color and
            // bit 0x100 the text color; a defaulted argument is replaced inside the defaults block
            // further down.
            val modifierDefault = defaults and 1
            val unchangedTextBits = 2
            val dirty: Int
            var modifierValue: Modifier
            if (modifierDefault != 0) {
                dirty = changed or 6
                modifierValue = modifier
            } else if ((changed and 0xe) == 0) {
                modifierValue = modifier
                dirty = changed or (if (session.changed(modifier)) 4 else 2)
            } else {
                modifierValue = modifier
                dirty = changed
            }
            // Several parameters are marked unconditionally here without being compared, so only
            // modifier, container color, text color, tag, text and onClick can make the function
            // recompose.
            val dirtyFixed = dirty or 0x16db0
            val containerBits: Int
            // A defaulted container color is not compared because its incoming value is replaced
            // by the theme color anyway.
            if ((defaults and 0x40) == 0 && session.changedLong(container)) {
                containerBits = 1048576
            } else {
                containerBits = 524288
            }
            val withContainer = dirtyFixed or containerBits or 0x400000
            val textBits: Int
            if ((defaults and 0x100) == 0 && session.changedLong(textTint)) {
                textBits = 67108864
            } else {
                textBits = 33554432
            }
            val withText = withContainer or textBits
            // Once the first flags integer is full, text and onClick are tracked in a second
            // integer, and the skip check below requires both to report unchanged.
            val dirtyFirst = if ((changed and 0x70000000) == 0) withText or (if (session.changed(tag)) 536870912 else 268435456) else withText
            val dirtySecond = (if (session.changed(text)) 4 else unchangedTextBits) or (if (session.changedInstance(onClick)) 32 else 16)
            // Skipping is allowed only when every tracked argument across both integers reports
            // unchanged and the composer is skipping.
            if ((0x5b6db6db and dirtyFirst) == 306783378 && (dirtySecond and 0x5b) == 18 && session.isSkipping()) {
                session.skipToGroupEnd()
            } else {
                // If the caller says defaults were already applied and the defaults group is still
                // valid, the stored values are kept; otherwise every defaulted argument is
                // resolved from the theme again.
                session.startDefaults()
                if ((changed and 1) != 0 && !session.isDefaultsInvalid()) {
                    session.skipToGroupEnd()
                } else {
                    modifierValue = if (modifierDefault != 0) Modifier else modifierValue
                    session.startReplaceableGroup(-1647318738)
                    val colorsLocal = ThemeLocals.COLORS
                    val themeColors = session.consume(colorsLocal) as AppColors
                    session.endGroup(false)
                    val accent = themeColors.accent()
                    // The disabled container is always the accent at half alpha, overriding any
                    // disabledContainerColor the caller passed.
                    disabledContainer = ColorValue.withAlpha(0.5F, accent)
                    if ((defaults and 0x40) != 0) {
                        session.startReplaceableGroup(-1647318738)
                        val containerColors = session.consume(colorsLocal) as AppColors
                        session.endGroup(false)
                        container = containerColors.accent()
                    }
                    session.startReplaceableGroup(-1647318738)
                    val textColors = session.consume(colorsLocal) as AppColors
                    session.endGroup(false)
                    disabledText = textColors.content()
                    if ((defaults and 0x100) != 0) {
                        session.startReplaceableGroup(-1647318738)
                        val tintColors = session.consume(colorsLocal) as AppColors
                        session.endGroup(false)
                        textTint = tintColors.content()
                    }
                    enabledValue = true
                }
                session.endDefaults()
                val remembered = session.rememberedValue()
                val empty = Slots.EMPTY
                // The coroutine scope is created once, on first composition, and reused
                // afterwards, so the throttled handler keeps the same scope for the button's
                // lifetime.
                val scope = ((if (remembered === empty) ScopeCancellers.create(Effects.createScopeContext(session), session) else remembered) as ScopeHolder).scope
                session.startReplaceableGroup(273462079)
                // The click action is rebuilt only when onClick changed or nothing is stored yet,
                // so an unchanged callback keeps the same action instance.
                val onClickChanged = (dirtySecond and 0x70) == 32
                var clickAction = session.rememberedValue()
                if (onClickChanged || clickAction === empty) {
                    clickAction = ClickAction(3, onClick)
                    session.updateRememberedValue(clickAction)
                }
                @Suppress("UNCHECKED_CAST")
                val action = clickAction as () -> Unit
                session.endGroup(false)
                val handler = ClickHandlers.throttled(scope, action)
                val shape = Shapes.rounded(18)
                // The caller's modifier goes through a layout helper with 56f and is then tagged,
                // so the tag is applied after that helper's change.
                val taggedModifier = withTag(androidx.compose.foundation.layout.d_2.d(modifierValue, 56f), tag)
                session.startReplaceableGroup(273470940)
                session.endGroup(false)
                MaterialButtons.clickableButton(handler, taggedModifier, enabledValue, null, shape, null,
                        ButtonStyles.colors(container, 0L, disabledContainer, 0L, session, 0, 10), null,
                        LambdaFactory.composable(1240227972, session, ButtonLabel(text, textTint, disabledText)), session,
                        805306752, 344)
            }
            // The restarter receives the resolved values, so a restart reuses the theme colors
            // chosen in this pass together with the original flags.
            val restartScope = session.endRestartGroup()
            if (restartScope != null) {
                restartScope.updateBlock = LabelButtonRestart(modifierValue, enabledValue, disabledContainer, container,
                        disabledText, textTint, tag, text, onClick, changed, defaults)
            }
        }

        /**
         * Composable text button built on MaterialButtons.button. Defaults resolve to enabled true
         * when bit 4 is set, a rounded(4) shape when bit 8 is set, and the content padding from
         * ButtonStyles, which is used whenever defaults are applied. The modifier is passed
         * through two layout helpers with the button height and minimum width before it reaches
         * the button.
         */
        @JvmStatic
        fun textButton(modifier: Modifier, onClick: () -> Unit, enabled: Boolean, shape: RoundedShape?,
                colors: ButtonColorSet?, contentPadding: Padding?, content: ComposableBlock?, composer: Composer,
                changed: Int, defaults: Int) {
            var enabledValue = enabled
            val session = composer as ComposerSession
            session.startRestartGroup(-470243508)
            var dirty = if ((changed and 0xe) == 0) (if (session.changed(modifier)) 4 else 2) or changed else changed
            if ((changed and 0x70) == 0) {
                dirty = dirty or (if (session.changedInstance(onClick)) 32 else 16)
            }
            val enabledDefault = defaults and 4
            if (enabledDefault != 0) {
                dirty = dirty or 0x180
            } else if ((changed and 0x380) == 0) {
                dirty = dirty or (if (session.changedBoolean(enabledValue)) 256 else 128)
            }
            var shapeValue: RoundedShape?
            if ((changed and 0x1c00) == 0) {
                // A defaulted shape is not compared, since it is replaced by rounded(4) in the
                // defaults block.
                val shapeBits: Int
                if ((defaults and 8) == 0) {
                    shapeValue = shape
                    if (session.changed(shape)) {
                        shapeBits = 2048
                    } else {
                        shapeBits = 1024
                    }
                } else {
                    shapeValue = shape
                    shapeBits = 1024
                }
                dirty = dirty or shapeBits
            } else {
                shapeValue = shape
            }
            var dirtyAll = dirty or 0x6000
            if ((changed and 0x70000) == 0) {
                dirtyAll = dirtyAll or (if (session.changed(colors)) 131072 else 65536)
            }
            if ((changed and 0x380000) == 0) {
                dirtyAll = dirtyAll or 0x80000
            }
            if ((changed and 0x1c00000) == 0) {
                dirtyAll = dirtyAll or (if (session.changedInstance(content)) 8388608 else 4194304)
            }
            val paddingValue: Padding?
            if ((0x16db6db and dirtyAll) == 4793490 && session.isSkipping()) {
                // When skipping, the caller's padding is kept so the restarter records it
                // unchanged.
                session.skipToGroupEnd()
                paddingValue = contentPadding
            } else {
                // Clearing the shape bits after a default shape is chosen, and always clearing the
                // padding bits, keeps stale change information about those two arguments from
                // being forwarded to the inner button.
                session.startDefaults()
                val effectiveDirty: Int
                // With defaults already applied and still valid, the caller's padding is kept and
                // the shape bits are cleared only when the shape was defaulted.
                if ((changed and 1) != 0 && !session.isDefaultsInvalid()) {
                    session.skipToGroupEnd()
                    effectiveDirty = (if ((defaults and 8) != 0) dirtyAll and 0x1c00.inv() else dirtyAll) and 0x380000.inv()
                    paddingValue = contentPadding
                } else {
                    // A defaulted enabled flag becomes true, while an explicit false is kept.
                    enabledValue = if (enabledDefault != 0) true else enabledValue
                    if ((defaults and 8) != 0) {
                        shapeValue = Shapes.rounded(4)
                        dirtyAll = dirtyAll and 0x1c00.inv()
                    }
                    paddingValue = ButtonStyles.CONTENT_PADDING
                    effectiveDirty = dirtyAll and 0x380000.inv()
                }
                session.endDefaults()
                val sizedModifier = androidx.compose.foundation.layout.d_2.d(modifier, Dimens.BUTTON_HEIGHT)
                val widthModifier = androidx.compose.foundation.layout.d_2.p(Dimens.BUTTON_MIN_WIDTH, 0.0F, 2, sizedModifier)
                val body = LambdaFactory.composable(1805285146, session, ContentWrapper(content, 0))
                // The flags of this function are shifted and masked into the slots the inner
                // button expects for the same arguments, so the button can skip work for arguments
                // already known to be unchanged.
                val shifted = effectiveDirty shl 6
                MaterialButtons.button(onClick, widthModifier, enabledValue, shapeValue, null, colors, paddingValue, body,
                        session,
                        (shifted and 0x1c00000) or ((effectiveDirty shr 3) and 0xe) or 0x30000000 or (effectiveDirty and 0x380) or (shifted and 0x70000) or (0x380000 and shifted),
                        24)
            }
            // The restarter stores the resolved enabled, shape and padding values rather than the
            // raw parameters.
            val scope = session.endRestartGroup()
            if (scope != null) {
                scope.updateBlock = TextButtonRestart(modifier, onClick, enabledValue, shapeValue, colors, paddingValue,
                        content, changed, defaults)
            }
        }

        /**
         * Composable round play button drawn by iconFrameButton with a PlayIcon. Colors, tint and
         * border are always recomputed from the theme when defaults are applied: a background of
         * the content color at 0.8 alpha, the icon in the highlight color, a disabled color of
         * highlight at 0.38 alpha, and a 2-unit border in the highlight color.
         */
        @JvmStatic
        fun playButton(modifier: Modifier, colors: ButtonColorSet?, tint: Long, border: Stroke?, onClick: () -> Unit,
                composer: Composer, changed: Int) {
            var tintValue = tint
            val session = composer as ComposerSession
            session.startRestartGroup(-802691184)
            // The play drawable's resource id is compared like an argument, and colors, tint and
            // border are marked without comparison because they are rebuilt from the theme.
            val dirty = changed or (if (session.changed(modifier)) 4 else 2) or (if (session.changedInt(R.drawable.play)) 32 else 16) or 0x2480 or (if (session.changedInstance(onClick)) 131072 else 65536)
            val colorsValue: ButtonColorSet?
            val borderValue: Stroke?
            if ((0x5b6db and dirty) == 74898 && session.isSkipping()) {
                // On a skip the caller's colors and border are kept so the restarter records them.
                session.skipToGroupEnd()
                colorsValue = colors
                borderValue = border
            } else {
                session.startDefaults()
                val effectiveDirty: Int
                // Clearing the colors, tint and border bits stops the inner call from treating
                // them as known unchanged, because they may have been replaced.
                if ((changed and 1) != 0 && !session.isDefaultsInvalid()) {
                    session.skipToGroupEnd()
                    effectiveDirty = dirty and 0xff80.inv()
                    colorsValue = colors
                    borderValue = border
                } else {
                    session.startReplaceableGroup(-1647318738)
                    val colorsLocal = ThemeLocals.COLORS
                    val themeColors = session.consume(colorsLocal) as AppColors
                    session.endGroup(false)
                    val content = themeColors.content()
                    val background = ColorValue.withAlpha(0.8F, content)
                    session.startReplaceableGroup(-1647318738)
                    val iconColors = session.consume(colorsLocal) as AppColors
                    session.endGroup(false)
                    val iconColor = iconColors.highlight()
                    session.startReplaceableGroup(-1647318738)
                    val disabledColors = session.consume(colorsLocal) as AppColors
                    session.endGroup(false)
                    val disabledColor = disabledColors.highlight()
                    val contentColor = (session.consume(ContentLocals.COLOR) as ColorValue).packed
                    if ((session.consume(MaterialLocals.COLORS) as MaterialColors).isLight()) {
                        ColorUtils.brightness(contentColor)
                    } else {
                        ColorUtils.brightness(contentColor)
                    }
                    // Background, icon color and disabled color are combined into one
                    // ButtonColorSet for iconFrameButton.
                    colorsValue = ButtonStyles.iconColors(background, iconColor, ColorValue.withAlpha(0.38F, disabledColor),
                            session, 0)
                    session.startReplaceableGroup(-1647318738)
                    val borderColors = session.consume(colorsLocal) as AppColors
                    session.endGroup(false)
                    // The caller's tint is replaced by the theme highlight color, which also
                    // colors the 2-unit border.
                    tintValue = borderColors.highlight()
                    borderValue = BorderFactory.stroke(2, tintValue)
                    effectiveDirty = dirty and 0xff80.inv()
                }
                session.endDefaults()
                // The modifier passes through a layout helper with ICON_BUTTON_SIZE, and only
                // onClick's flags are shifted into the changed slot iconFrameButton expects for
                // it.
                iconFrameButton(androidx.compose.foundation.layout.d_2.k(modifier, Dimens.ICON_BUTTON_SIZE), colorsValue,
                        borderValue, null, onClick, LambdaFactory.composable(2114969288, session, PlayIcon(2, 9)), session,
                        0x30000 or ((effectiveDirty shr 3) and 0xe000))
            }
            val scope = session.endRestartGroup()
            if (scope != null) {
                scope.updateBlock = PlayButtonRestart(modifier, colorsValue, tintValue, borderValue, onClick, changed)
            }
        }

        /**
         * Composable frame for an icon button: MaterialButtons.button with the default shape, the
         * given border and colors, and a ContentWrapper around the content, applied to a modifier
         * sized through the ICON_BUTTON_SIZE helper. When defaults are applied the content padding
         * becomes zero on every side, replacing any padding the caller passed.
         */
        @JvmStatic
        fun iconFrameButton(modifier: Modifier, colors: ButtonColorSet?, border: Stroke?, contentPadding: Padding?,
                onClick: () -> Unit, content: ComposableBlock?, composer: Composer, changed: Int) {
            val session = composer as ComposerSession
            session.startRestartGroup(-1014232875)
            var dirty = if ((changed and 0xe) == 0) (if (session.changed(modifier)) 4 else 2) or changed else changed
            if ((changed and 0x70) == 0) {
                dirty = dirty or (if (session.changed(colors)) 32 else 16)
            }
            // The padding slot is marked without a comparison, since it is replaced by zero
            // padding whenever defaults are applied.
            var dirtyAll = (if ((changed and 0x380) == 0) dirty or (if (session.changed(border)) 256 else 128) else dirty) or 0xc00
            if ((0xe000 and changed) == 0) {
                dirtyAll = dirtyAll or (if (session.changedInstance(onClick)) 16384 else 8192)
            }
            if ((0x70000 and changed) == 0) {
                dirtyAll = dirtyAll or (if (session.changedInstance(content)) 131072 else 65536)
            }
            val paddingValue: Padding?
            if ((0x5b6db and dirtyAll) == 74898 && session.isSkipping()) {
                session.skipToGroupEnd()
                paddingValue = contentPadding
            } else {
                session.startDefaults()
                if ((changed and 1) != 0 && !session.isDefaultsInvalid()) {
                    session.skipToGroupEnd()
                    paddingValue = contentPadding
                } else {
                    // One zero value feeds all four sides of the padding.
                    val zero = 0f
                    paddingValue = Padding(zero, zero, zero, zero)
                }
                session.endDefaults()
                // The shifts move the flags for onClick, border, colors and content into the
                // positions the button expects for them; changing this function's parameter order
                // means recomputing them.
                MaterialButtons.button(onClick, androidx.compose.foundation.layout.d_2.k(modifier, Dimens.ICON_BUTTON_SIZE),
                        false, Shapes.DEFAULT, border, colors, paddingValue,
                        LambdaFactory.composable(-1329879261, session, ContentWrapper(content, 1)), session,
                        ((dirtyAll shr 12) and 0xe) or 0x30000000 or (0x380000 and (dirtyAll shl 12)) or ((dirtyAll shl 18) and 0x1c00000) or ((dirtyAll shl 15) and 0xe000000),
                        28)
            }
            val scope = session.endRestartGroup()
            if (scope != null) {
                scope.updateBlock = IconFrameRestart(modifier, colors, border, paddingValue, onClick, content, changed)
            }
        }

        /**
         * Finds the first MergeableSemanticsNode in the layout node's modifier chain with the same
         * walk as findMergingSemanticsNode, but without requiring it to merge descendants, and
         * wraps its node with the layout node and its semantics configuration. A chain with no
         * such node makes the !! below throw NullPointerException.
         */
        @JvmStatic
        fun createSemanticsInfo(node: LayoutNode, mergingEnabled: Boolean): SemanticsInfo {
            val chain = node.nodes
            val mask = chain.aggregateChildKindSet and 8
            var found: ModifierNode? = null
            if (mask != 0) {
                var head = chain.head
                outer@ while (head != null) {
                    if ((head.kindSet and 8) != 0) {
                        var current: ModifierNode? = head
                        var stack: NodeStack? = null
                        while (current != null) {
                            // Any mergeable semantics node ends the search, whatever its merge
                            // setting.
                            if (current is MergeableSemanticsNode) {
                                found = current
                                break@outer
                            }
                            if ((current.kindSet and 8) != 0 && current is DelegatingModifierNode) {
                                var delegate = current.delegate
                                var count = 0
                                while (delegate != null) {
                                    if ((delegate.kindSet and 8) != 0) {
                                        if (++count == 1) {
                                            current = delegate
                                        } else {
                                            if (stack == null) {
                                                stack = NodeStack(arrayOfNulls<ModifierNode>(16))
                                            }
                                            if (current != null) {
                                                stack.add(current)
                                                current = null
                                            }
                                            stack.add(delegate)
                                        }
                                    }
                                    delegate = delegate.child
                                }
                                if (count == 1) {
                                    continue
                                }
                            }
                            current = NodeTraversal.pop(stack)
                        }
                    }
                    if ((head.aggregateChildKindSet and 8) == 0) {
                        break
                    }
                    head = head.child
                }
            }
            val semanticsNode = (found!! as MergeableSemanticsNode).node
            val semanticsConfiguration = node.semanticsConfiguration
            // A layout node without a semantics configuration gets a fresh empty one, so
            // SemanticsInfo always receives a configuration.
            val configuration = if (semanticsConfiguration == null) SemanticsConfiguration() else semanticsConfiguration
            return SemanticsInfo(semanticsNode, mergingEnabled, node, configuration)
        }

        /**
         * Composable dialog with separate close and confirm actions. It tracks visible and all
         * three callbacks, skips when none of them reports a change and the composer is skipping,
         * and registers a CloseDialogRestarter on every exit so a change in visible brings the
         * dialog back.
         */
        @JvmStatic
        fun closeConfirmDialog(visible: Boolean, onDismiss: () -> Unit, onClose: () -> Unit, onConfirm: () -> Unit,
                composer: Composer, changed: Int) {
            val session = composer as ComposerSession
            session.startRestartGroup(-375869456)
            var dirty = if ((changed and 0xe) == 0) (if (session.changedBoolean(visible)) 4 else 2) or changed else changed
            if ((changed and 0x70) == 0) {
                dirty = dirty or (if (session.changedInstance(onDismiss)) 32 else 16)
            }
            if ((changed and 0x380) == 0) {
                dirty = dirty or (if (session.changedInstance(onClose)) 256 else 128)
            }
            if ((changed and 0x1c00) == 0) {
                dirty = dirty or (if (session.changedInstance(onConfirm)) 2048 else 1024)
            }
            // Skip only when all four arguments report unchanged and the composer is skipping.
            if ((dirty and 0x16db) == 1170 && session.isSkipping()) {
                session.skipToGroupEnd()
            } else {
                // While hidden, the group is closed early and the restarter registered, so showing
                // the dialog later recomposes this function.
                if (!visible) {
                    val scope = session.endRestartGroup()
                    if (scope != null) {
                        scope.updateBlock = CloseDialogRestarter(visible, onDismiss, onClose, onConfirm, changed, 2)
                        return
                    }
                    return
                }
                // onDismiss handles dismissal by the host, while the content receives onConfirm
                // and onClose; the shift passes onDismiss's flags on to the host.
                DialogHost.show(onDismiss, DialogOptions(false, true, 5),
                        LambdaFactory.composable(-1842644807, session, DialogContent(onConfirm, onClose, 5, 0.toByte())),
                        session, ((dirty shr 3) and 0xe) or 0x1b0, 0)
            }
            val scope = session.endRestartGroup()
            if (scope != null) {
                scope.updateBlock = CloseDialogRestarter(visible, onDismiss, onClose, onConfirm, changed, 3)
            }
        }

        /**
         * Diffs two lists of TreeItem by id and returns added items, removed items, and (old, new)
         * pairs whose content differs. Items are matched by a longest common subsequence over ids,
         * matched items are compared and diffed recursively through their children, and each
         * unmatched item contributes its whole subtree. Elements that are not TreeItem throw
         * ClassCastException.
         */
        @JvmStatic
        fun diffItems(oldItems: List<*>, newItems: List<*>): Triple<List<Any?>, List<Any?>, List<Any?>> {
            val added = ArrayList<Any?>()
            val removed = ArrayList<Any?>()
            val modified = ArrayList<Any?>()
            // Only ids take part in matching; content is compared afterwards and only for items
            // whose ids matched.
            val oldIds = ArrayList<Int>(oldItems.size)
            for (item in oldItems) {
                oldIds.add((item as TreeItem).id())
            }
            val newIds = ArrayList<Int>(newItems.size)
            for (item in newItems) {
                newIds.add((item as TreeItem).id())
            }
            val oldCount = oldIds.size
            val newCount = newIds.size
            // Longest-common-subsequence lengths over the item ids.
            val table = Array(oldCount + 1) { IntArray(newCount + 1) }
            // table[i][j] holds the common subsequence length of the first i old ids and the first
            // j new ids. For old ids [1, 2, 3] and new ids [1, 3, 4] the last row ends at 2, for
            // the match of 1 and 3.
            for (i in 0 until oldCount) {
                for (j in 0 until newCount) {
                    if (oldIds[i] == newIds[j]) {
                        table[i + 1][j + 1] = table[i][j] + 1
                    } else {
                        val next = table[i + 1]
                        val column = j + 1
                        next[column] = Math.max(table[i][column], next[j])
                    }
                }
            }
            // Backtracking runs from the ends of both lists, so results are added in reverse list
            // order; with the example above, 4 is added first, then 3 is matched, then 2 is
            // removed, and 1 is matched.
            var oldIndex = oldCount - 1
            var newIndex = newCount - 1
            while (oldIndex >= 0 || newIndex >= 0) {
                // Equal ids at both positions form a match; its content is compared and its
                // children diffed before both indexes move back, oldIndex here and newIndex at the
                // bottom of the loop.
                if (oldIndex >= 0 && newIndex >= 0 && oldIds[oldIndex] == newIds[newIndex]) {
                    val oldItem = oldItems[oldIndex] as TreeItem
                    val newItem = newItems[newIndex] as TreeItem
                    if (oldItem.content() != newItem.content()) {
                        modified.add(Pair(oldItems[oldIndex], newItems[newIndex]))
                    }
                    // Nested results are appended into the same three lists, so the returned lists
                    // are flat across all depths.
                    val nested = diffItems(oldItem.children, newItem.children)
                    added.addAll(nested.first)
                    removed.addAll(nested.second)
                    modified.addAll(nested.third)
                    oldIndex--
                } else {
                    // The old item is removed when the new list is exhausted, or when dropping the
                    // old item keeps a longer common subsequence than dropping the new one; on a
                    // tie the new item is treated as added instead.
                    if (newIndex < 0 || oldIndex >= 0 && table[oldIndex + 1][newIndex] < table[oldIndex][newIndex + 1]) {
                        val root = oldItems[oldIndex] as TreeItem
                        // The removed item and all its descendants are collected breadth first,
                        // the item itself first, so callers get every node that disappeared, not
                        // just the root.
                        removed.addAll(buildList {
                            val queue = ArrayDeque<TreeItem>()
                            queue.addLast(root)
                            while (!queue.isEmpty()) {
                                val item = queue.removeFirst()
                                add(item)
                                queue.addAll(item.children)
                            }
                        })
                        // continue skips the newIndex decrement at the bottom, since only the old
                        // side moved.
                        oldIndex--
                        continue
                    }
                    // Otherwise the new item is unmatched, and it and its whole subtree are
                    // reported as added in the same breadth-first order.
                    val root = newItems[newIndex] as TreeItem
                    added.addAll(buildList {
                        val queue = ArrayDeque<TreeItem>()
                        queue.addLast(root)
                        while (!queue.isEmpty()) {
                            val item = queue.removeFirst()
                            add(item)
                            queue.addAll(item.children)
                        }
                    })
                }
                // Shared by the match branch and the add branch; it runs after either, and the
                // loop ends once both indexes are below zero.
                newIndex--
            }
            return Triple(added, removed, modified)
        }

        /**
         * Returns the value of the only attribute with the given name. Zero or several matches
         * make single throw, and that failure is replaced by an IllegalStateException naming the
         * attribute, all attribute names found, and the element.
         */
        @JvmStatic
        fun singleAttribute(element: MarkupElement, name: String): String? {
            val attributes = element.attributes
            val result = runCatching { attributes.single { it.name == name }.value }
            if (result.exceptionOrNull() == null) {
                return result.getOrNull() as String?
            }
            // The message lists every attribute name, so a duplicate shows up as the same name
            // appearing twice.
            val message = StringBuilder("Expected single attribute \"").append(name).append("\" but found ")
                    .append(attributes.map { it.name }).append("").append(element).append('.').toString()
            throw IllegalStateException(message)
        }

        /**
         * Appends the full URL text to out. The file and mailto protocols get their own layouts
         * and return early: file gives protocol, "://", host, then a path that always starts with
         * "/", and mailto gives protocol, ":", optional user info and the host. Any other protocol
         * gets the authority, path, query and fragment.
         */
        @JvmStatic
        fun appendUrl(builder: UrlBuilder, out: StringBuilder) {
            out.append(builder.protocol.name)
            val protocolName = builder.protocol.name
            if (protocolName == "file") {
                val host = builder.host
                val path = encodedPath(builder)
                out.append("://")
                out.append(host)
                if (!path.startsWith('/')) {
                    out.append('/')
                }
                out.append(path)
                return
            }
            if (protocolName == "mailto") {
                val userInfo = StringBuilder()
                val user = builder.user
                val password = builder.password
                if (user != null) {
                    userInfo.append(user)
                    if (password != null) {
                        userInfo.append(':')
                        userInfo.append(password)
                    }
                    userInfo.append("@")
                }
                val userPart = userInfo.toString()
                val host = builder.host
                out.append(":")
                out.append(userPart)
                out.append(host)
                return
            }
            // For other protocols, authority applies the user info and port rules, so a default
            // port never shows up in the text.
            out.append("://")
            out.append(authority(builder))
            val path = encodedPath(builder)
            val parameters = builder.parameters
            val trailingQuery = builder.trailingQuery
            // A relative path such as "a/b" gets a slash after the authority, while a blank path
            // adds nothing, so "h" stays "h" rather than "h/".
            if (!path.isBlank() && !path.startsWith("/")) {
                out.append('/')
            }
            out.append(path)
            // The "?" appears when parameters exist or trailingQuery asks for it, so an empty
            // query can still end in "?".
            if (!parameters.storage.isEmpty() || trailingQuery) {
                out.append("?")
            }
            // Each parameter becomes one pair per value, and a parameter with no values becomes a
            // single pair with a null value, so key "a" with values ["1", "2"] and key "b" with
            // none give the pairs (a, 1), (a, 2), (b, null).
            val pairs = ArrayList<Pair<String, String?>>()
            for (entry in parameters.entries()) {
                val key = entry.key as String
                @Suppress("UNCHECKED_CAST")
                val values = entry.value as List<String>
                val items: List<Pair<String, String?>>
                if (values.isEmpty()) {
                    items = listOf(Pair(key, null))
                } else {
                    val mapped = ArrayList<Pair<String, String?>>(values.size)
                    for (value in values) {
                        mapped.add(Pair(key, value))
                    }
                    items = mapped
                }
                pairs.addAll(items)
            }
            // Pairs are joined with "&" through the shared formatter, which decides how a null
            // value is written.
            pairs.joinTo(out, "&", transform = QueryPairFormatter.pairToString)
            // The fragment is written only when it is non-empty, so no bare "#" is added.
            if (builder.fragment.length > 0) {
                out.append('#')
                out.append(builder.fragment)
            }
        }

        /**
         * Appends path components to the builder. Every component is split on "/", each piece is
         * encoded as a path segment, and the new list is joined to the existing segments without
         * producing a double slash.
         */
        @JvmStatic
        fun appendPathParts(builder: UrlBuilder, components: Array<String>) {
            val parts = ArrayList<String>()
            for (component in components.asList()) {
                parts.addAll(component.split('/'))
            }
            val encoded = ArrayList<String>(parts.size)
            for (part in parts) {
                encoded.add(UrlCodec.encodePathSegment(part))
            }
            // If the existing path ends in a slash and the new one starts with one, both empty
            // segments are dropped. Existing ["a", ""] plus "/b", which encodes to ["", "b"],
            // gives ["a", "b"], written as "a/b".
            val dropTrailing = builder.pathSegments.size > 1 && builder.pathSegments.last().length == 0 && !encoded.isEmpty()
            val dropLeading = encoded.size > 1 && encoded.first().length == 0 && !builder.pathSegments.isEmpty()
            // Joins without doubling the separator between the existing and the new segments.
            builder.pathSegments = if (dropTrailing && dropLeading) builder.pathSegments.dropLast(1) + encoded.drop(1)
                    else if (dropTrailing) builder.pathSegments.dropLast(1) + encoded
                    else if (dropLeading) builder.pathSegments + encoded.drop(1) else builder.pathSegments + encoded
        }

        /**
         * Returns the value of the first attribute with the name, or null when there is none;
         * unlike singleAttribute, duplicates are allowed and only the first counts.
         */
        @JvmStatic
        fun attributeOrNull(element: MarkupElement, name: String): String? {
            val attribute = element.attributes.firstOrNull { it.name == name }
            if (attribute != null) {
                return attribute.value
            }
            return null
        }

        /**
         * Turns the bits tested in format.f into roles of the DASH role scheme, in a fixed order,
         * and returns a read-only copy. Several bits can map to one role, and that role is then
         * added only once.
         */
        @JvmStatic
        fun mediaTrackRoles(format: androidx.media3.common.a_2): List<MediaTrackRole> {
            val roles = ArrayList<MediaTrackRole>()
            val flags = format.f
            if ((flags and 1) != 0) {
                roles.add(MediaTrackRole("urn:mpeg:dash:role:2011", "main", null))
            }
            if ((flags and 2) != 0) {
                roles.add(MediaTrackRole("urn:mpeg:dash:role:2011", "alternate", null))
            }
            if ((flags and 4) != 0) {
                roles.add(MediaTrackRole("urn:mpeg:dash:role:2011", "supplementary", null))
            }
            if ((flags and 8) != 0) {
                roles.add(MediaTrackRole("urn:mpeg:dash:role:2011", "commentary", null))
            }
            if ((flags and 0x10) != 0) {
                roles.add(MediaTrackRole("urn:mpeg:dash:role:2011", "", null))
            }
            if ((flags and 0x20) != 0) {
                roles.add(MediaTrackRole("urn:mpeg:dash:role:2011", "emergency", null))
            }
            // Any of the three bits tested here adds a single caption role, so two of them set
            // together still give one entry.
            if ((flags and 0x40) != 0 || (flags and 0x400) != 0 || (flags and 0x1000) != 0) {
                roles.add(MediaTrackRole("urn:mpeg:dash:role:2011", "caption", null))
            }
            if ((flags and 0x80) != 0 || (flags and 0x2000) != 0) {
                roles.add(MediaTrackRole("urn:mpeg:dash:role:2011", "subtitle", null))
            }
            if ((flags and 0x100) != 0) {
                roles.add(MediaTrackRole("urn:mpeg:dash:role:2011", "sign", null))
            }
            if ((flags and 0x200) != 0) {
                roles.add(MediaTrackRole("urn:mpeg:dash:role:2011", "description", null))
            }
            if ((0x100000 and flags) != 0) {
                roles.add(MediaTrackRole("urn:mpeg:dash:role:2011", "forced_subtitle", null))
            }
            if ((flags and 0x800) != 0) {
                roles.add(MediaTrackRole("urn:mpeg:dash:role:2011", "enhanced-audio-intelligibility", null))
            }
            return roles.toList()
        }

        /**
         * Looks up the direct children with the name through childrenNamed and returns the result
         * of singleOrNull on them; a failure is rethrown as an IllegalStateException with the
         * name, the count of matching children and the element.
         */
        @JvmStatic
        fun optionalChild(element: MarkupElement, name: String): MarkupElement? {
            val result = runCatching { childrenNamed(element, name).singleOrNull() }
            if (result.exceptionOrNull() != null) {
                throw IllegalStateException(StringBuilder("Expected single or none child \"").append(name)
                        .append("\" but found ").append(childrenNamed(element, name).size).append("").append(element)
                        .toString())
            }
            return result.getOrNull()
        }

        /**
         * Throws NullPointerException with the caller's message when the value is null, and does
         * nothing otherwise.
         */
        @JvmStatic
        fun requireNonNull(value: Any?, message: String?) {
            if (value == null) {
                throw NullPointerException(message)
            }
        }

        /**
         * Throws when a provider returned null; used where the result may not be null.
         */
        @JvmStatic
        fun checkProvided(value: Any?) {
            if (value == null) {
                throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
            }
        }

        /**
         * Combines two annotation sets, returning one side unchanged when the other is empty, so
         * only two non-empty sets produce a CompositeAnnotationSet.
         */
        @JvmStatic
        fun combine(first: AnnotationSet, second: AnnotationSet): AnnotationSet {
            if (first.isEmpty()) {
                return second
            }
            if (second.isEmpty()) {
                return first
            }
            return CompositeAnnotationSet(arrayOf(first, second))
        }

        /**
         * Merges collection into existing, keeping insertion order and dropping duplicates. An
         * empty collection returns existing, even when it is null, and a null existing returns
         * collection itself.
         */
        @JvmStatic
        fun union(existing: Collection<Any?>?, collection: Collection<Any?>): Collection<Any?>? {
            if (collection.isEmpty()) {
                return existing
            }
            if (existing == null) {
                return collection
            }
            // An existing LinkedHashSet is updated in place, so the caller's set changes and is
            // returned; existing [a] and [b, a] give the same set object, now [a, b].
            if (existing is LinkedHashSet<*>) {
                @Suppress("UNCHECKED_CAST")
                (existing as LinkedHashSet<Any?>).addAll(collection)
                return existing
            }
            // Other collection types are copied into a new LinkedHashSet, which also removes
            // duplicates already in existing.
            val merged = LinkedHashSet<Any?>(existing)
            merged.addAll(collection)
            return merged
        }

        /**
         * Collects the direct children with the name, in document order; deeper descendants are
         * not searched.
         */
        @JvmStatic
        fun childrenNamed(element: MarkupElement, name: String): ArrayList<MarkupElement> {
            val list = ArrayList<MarkupElement>()
            for (child in element.children) {
                if (child.name == name) {
                    list.add(child)
                }
            }
            return list
        }

        /**
         * Returns the only direct child with the name; zero or several matches make single throw,
         * and that is rethrown as an IllegalStateException with the name, the match count and the
         * element.
         */
        @JvmStatic
        fun requiredChild(element: MarkupElement, name: String): MarkupElement {
            val result = runCatching { childrenNamed(element, name).single() }
            if (result.exceptionOrNull() != null) {
                throw IllegalStateException(StringBuilder("Expected single child \"").append(name)
                        .append("\" but found ").append(childrenNamed(element, name).size).append("").append(element)
                        .toString())
            }
            return result.getOrThrow()
        }

        /**
         * Reads messages until reader.next returns null and passes each to the handler in order.
         * An exception from the reader or the handler ends the loop and propagates to the caller.
         */
        @JvmStatic
        @Throws(IOException::class)
        suspend fun consumeMessages(reader: MessageReader, handler: MessageHandler) {
            while (true) {
                val message = reader.next() ?: break
                handler(message)
            }
        }

        /**
         * Decodes the escapes in a URI component with Uri.decode, and returns an empty string for
         * a null input.
         */
        @JvmStatic
        fun decodeUriOrEmpty(value: String?): String {
            val decoded: String?
            if (value != null) {
                decoded = Uri.decode(value)
            } else {
                decoded = null
            }
            return decoded ?: ""
        }
    }
}
