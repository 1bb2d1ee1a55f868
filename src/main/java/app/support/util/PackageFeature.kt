/*
 * Collects unrelated helpers as companion members of an abstract class: key-event dispatch for
 * Android releases before API 28, parsing of header token specs, text-editing and IME helpers, a
 * channel factory, restoring Bitmovin offline content from a Parcel or JSON, and several Compose
 * screens and resource helpers. Most helpers are independent and take everything they need as
 * parameters. The one shared mutable state is four @JvmField companion fields, which cache
 * reflective lookups for dispatchKeyEvent process-wide and are filled at most once each.
 * readOfflineContent depends on call order: it must consume the Parcel in exactly the sequence the
 * data was written.
 */
package app.support.util

import analytics.ScreenAnalytics
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.provider.Settings
import android.util.SparseArray
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.inputmethod.ExtractedText
import android.view.inputmethod.HandwritingGesture
import androidx.activity.compose.BackHandler
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.AlertDialog
import androidx.compose.material.MaterialTheme
import androidx.compose.material.SnackbarData
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.SaverScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.CommitTextCommand
import androidx.compose.ui.text.input.DeleteSurroundingTextCommand
import androidx.compose.ui.text.input.EditCommand
import androidx.compose.ui.text.input.SetSelectionCommand
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import androidx.core.view.KeyEventDispatcher
import androidx.core.view.T_2
import androidx.core.view.U_2
import app1001.common.domain.model.download.DownloadItemShow
import buttons.PrimaryButton
import builders.SetBuilder
import cards.ClickableCard
import app.container.CategoryViewModel
import categoryui.CategoryContent
import channels.BufferOverflow
import channels.BufferedChannel
import channels.ChannelDefaults
import channels.ConflatedBufferedChannel
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.compose.LottieAnimatable
import com.airbnb.lottie.compose.rememberLottieAnimatable
import com.bitmovin.player.api.drm.DrmConfig
import com.bitmovin.player.api.drm.WidevineConfig
import com.bitmovin.player.api.media.LabelingConfig
import com.bitmovin.player.api.media.MediaTrackRole
import com.bitmovin.player.api.media.TrackType
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.media.thumbnail.ThumbnailTrack
import com.bitmovin.player.api.offline.ResourceIdentifierCallback
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceOptions
import com.bitmovin.player.api.source.SourceType
import com.bitmovin.player.api.source.TimelineReferencePoint
import com.bitmovin.player.api.vr.VrConfig
import com.bitmovin.player.api.vr.VrContentType
import com.bitmovin.player.api.vr.VrViewingWindowConfig
import com.bitmovin.player.offline.OfflineContent
import common.ScreenScaffold
import common.createOfflineContent
import common.unmarshall
import volume.ConnectionState
import downloads.DownloadItemContent
import editing.CompoundEditCommand
import headers.HeaderTokens
import headers.TokenMatcher
import java.io.File
import java.lang.ref.WeakReference
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.net.SocketAddress
import java.util.Collections
import keyrules.KeyRule
import kotlin.time.DurationUnit
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.decodeFromString
import layout.ItemPlacement
import lazylayout.ItemMeasureScope
import lazylist.ItemProvider
import lazylist.MeasuredItem
import logging.Logger
import macros.Macro
import macros.MacroTarget
import navigation.Navigator
import offline.persistence.OfflineContentSurrogate
import offlinejson.offlineContentJson
import offlinejson.surrogateJson
import org.json.JSONObject
import signin.SignInPromptContent
import textchars.isLineBreakCodePoint
import textchars.isPunctuationCodePoint
import textchars.isSpaceCodePoint
import theme.AppTheme
import theme.Theme
import tracking.Tracker
import tracking.parseAll
import tv.app1001.android.R
import vasterror.VastErrorCode
import xmlparse.attribute
import xmlparse.attributeOrNull
import xmlparse.child
import xmlparse.childOrNull
import xmlparse.children

/**
 * Subclasses provide getSocketAddress. Everything else lives in the companion and is used
 * statically, without an instance.
 */
abstract class PackageFeature {
    /**
     * No member of the companion calls this, so each subclass decides what address it reports.
     */
    abstract fun getSocketAddress(): SocketAddress

    companion object {
        /**
         * Becomes true after the first attempt to look up onMenuKeyEvent, whether or not it
         * succeeded. The lookup therefore runs at most once per process, even when the method is
         * absent.
         */
        @JvmField
        var menuKeyChecked = false

        /**
         * Holds the reflected onMenuKeyEvent method. It stays null when the lookup failed, and
         * dispatchKeyEvent then treats the menu key as unhandled by the action bar.
         */
        @JvmField
        var onMenuKeyEventMethod: Method? = null

        /**
         * Same once-only guard as menuKeyChecked, here for the reflective lookup of Dialog's
         * private key-listener field.
         */
        @JvmField
        var onKeyListenerChecked = false

        /**
         * Holds the Dialog key-listener field made accessible. A null value means the lookup
         * failed, and every dialog is then treated as having no listener.
         */
        @JvmField
        var onKeyListenerField: Field? = null

        // Five bits of the index per trie level.
        fun indexSegment(index: Int, shift: Int): Int =
            index shr shift and 0x1f

        /**
         * Reports whether a class can be loaded by name. A missing class is logged at debug level.
         * A native link failure, or any other throwable (for example an error from a static
         * initializer), is logged as an error. Each of these failures returns false. Passing a
         * null logger silences all logging.
         */
        fun isClassAvailable(className: String, logger: Logger?): Boolean {
            val clazz: Class<*>? = try {
                // The one-argument Class.forName also initializes the class, so static-initializer
                // failures surface here and land in the Throwable branch.
                Class.forName(className)
            } catch (e: ClassNotFoundException) {
                logger?.debug("Class not available:$className: $e")
                null
            } catch (e: UnsatisfiedLinkError) {
                logger?.error("Failed to load (UnsatisfiedLinkError) $className: $e")
                null
            } catch (e: Throwable) {
                logger?.error("Failed to initialize $className: $e")
                null
            }
            return clazz != null
        }

        /**
         * Builds a Saver whose save step produces a list and whose restore step receives that same
         * list back. This lets callers write a typed restore lambda over List<Saveable>.
         */
        fun <Original, Saveable> createListSaver(
            save: SaverScope.(Original) -> List<Saveable>,
            restore: (List<Saveable>) -> Original?
        ): Saver<Original, Any> {
            // The cast is unchecked because of erasure, so restore must only ever be given values
            // produced by save. Anything else fails inside restore, not here.
            @Suppress("UNCHECKED_CAST")
            return Saver(
                save = { value -> save(value) },
                restore = restore as (Any) -> Original?
            )
        }

        /**
         * Writes the message and the stack trace as two separate error entries, each prefixed
         * differently. An exception without a message logs only its stack trace.
         */
        fun logException(e: Exception, logger: Logger, prefix: String) {
            e.message?.let { message -> logger.error("$prefix: $message") }
            if (e.stackTrace != null) {
                logger.error("Stack trace: " + e.stackTraceToString())
            }
        }

        /**
         * Turns a header spec string into one HeaderTokens. Null input gives null. A spec that
         * parses leniently as a single entry is returned directly. Otherwise the text is split on
         * spaces and commas, and each piece is parsed strictly. Flags from the pieces that parse
         * are OR-merged, and pieces that don't parse are kept as unsupported strings. Example: "a,
         * b c" becomes the pieces "a", "b" and "c".
         */
        fun parseOptions(headerSpecs: CharSequence?): HeaderTokens? {
            if (headerSpecs == null) {
                return null
            }

            // Shortcut: when the whole string parses leniently to exactly one entry, no splitting
            // happens and that entry's tokens are returned unchanged.
            val all = HeaderTokens.parseAll(headerSpecs, transform = TokenMatcher.Lenient)
            if (all.size == 1) {
                return all[0].second
            }

            var result: HeaderTokens? = null
            var unsupported: ArrayList<String>? = null
            val length = headerSpecs.length
            var endPos = 0
            var startPos = 0
            // endPos walks the string once. Each pass first skips a run of delimiters, then marks
            // startPos and advances to the next delimiter, which gives a piece in [startPos,
            // endPos).
            while (endPos < length) {
                // Skip delimiters.
                do {
                    val c = headerSpecs[endPos]
                    if (c != ' ' && c != ',') {
                        startPos = endPos
                        break
                    }
                } while (++endPos < length)
                // A run of trailing delimiters ends the loop here, so no empty piece is ever
                // parsed.
                if (endPos >= length) break

                // Skip value.
                while (endPos < length) {
                    val c = headerSpecs[endPos]
                    if (c == ' ' || c == ',') break
                    endPos++
                }

                // singleOrNull yields null both when the piece parses to nothing and when it
                // parses to several entries. Either case is recorded as unsupported.
                val parsed = HeaderTokens.parseRange(headerSpecs, startPos, endPos, true, TokenMatcher.Strict)
                    .singleOrNull()
                if (parsed == null) {
                    if (unsupported == null) {
                        unsupported = ArrayList()
                    }
                    // Unsupported pieces are kept in input order, with their original text and
                    // duplicates included.
                    unsupported.add(headerSpecs.subSequence(startPos, endPos).toString())
                } else {
                    val newValue = parsed.second
                    val current = result
                    // The first parsed piece is taken as is. Each later piece is OR-merged into
                    // the running result.
                    result = if (current != null) {
                        mergeTokens(current, newValue)
                    } else {
                        newValue
                    }
                }
            }

            // When no piece parsed, the flags fall back to HeaderTokens.DEFAULT.
            val merged = result ?: HeaderTokens.DEFAULT
            if (unsupported == null) {
                return merged
            }
            // A new HeaderTokens is built only when some piece failed. It carries the merged flags
            // plus the unsupported list. Without failures, merged is returned unchanged.
            return HeaderTokens(merged.primary, merged.secondary, merged.tertiary, unsupported)
        }

        /**
         * ORs each flag and always sets an empty unsupported list. parseOptions reattaches
         * unsupported pieces only after all merging is done.
         */
        private fun mergeTokens(store: HeaderTokens, update: HeaderTokens): HeaderTokens {
            return HeaderTokens(
                store.primary || update.primary,
                store.secondary || update.secondary,
                store.tertiary || update.tertiary,
                emptyList()
            )
        }

        /**
         * Deletes the selected text through one CompoundEditCommand. With expand set, the range
         * first grows over a run of spaces on one side. Backward growth applies when a space
         * precedes the start and the character after the end is a line break or punctuation.
         * Forward growth applies in the mirrored case. Example: spaces at indices 2 and 3, a
         * qualifying character at 6, and range 4..6 widen the range to 2..6, and 4 characters are
         * deleted.
         */
        fun expandSelectionToWord(
            range: TextRange,
            text: AnnotatedString,
            expand: Boolean,
            callback: (EditCommand) -> Unit
        ) {
            var selection = range
            if (expand) {
                var selectionStart = selection.start
                var selectionEnd = selection.end
                // Positions outside the text are treated as code point 10 (line feed), so the
                // start and end of the text can count as line-break neighbours.
                var cp = if (selectionStart > 0) Character.codePointBefore(text, selectionStart) else 10
                var cpAfter = if (selectionEnd < text.text.length) Character.codePointAt(text, selectionEnd) else 10
                if (isSpaceCodePoint(cp) && (isLineBreakCodePoint(cpAfter) || isPunctuationCodePoint(cpAfter))) {
                    // Steps back one whole code point at a time (charCount handles surrogate
                    // pairs) while spaces continue, and stops at index 0.
                    do {
                        selectionStart -= Character.charCount(cp)
                        if (selectionStart == 0) break
                        cp = Character.codePointBefore(text, selectionStart)
                    } while (isSpaceCodePoint(cp))
                    selection = TextRange(selectionStart, selectionEnd)
                } else if (isSpaceCodePoint(cpAfter) && (isLineBreakCodePoint(cp) || isPunctuationCodePoint(cp))) {
                    // Steps forward over spaces, one code point at a time. At the end of the text
                    // there is nothing further to read, so the loop exits with the range ending
                    // there.
                    while (true) {
                        selectionEnd += Character.charCount(cpAfter)
                        if (selectionEnd != text.text.length) {
                            cpAfter = Character.codePointAt(text, selectionEnd)
                            if (isSpaceCodePoint(cpAfter)) continue
                        }
                        selection = TextRange(selectionStart, selectionEnd)
                        break
                    }
                }
            }
            // The cursor is placed at the selection end, then selection.length characters before
            // it are deleted. For a forward range this removes exactly the (possibly widened)
            // selection. A collapsed, unexpanded range deletes nothing and only moves the cursor.
            val cursor = selection.end
            callback.invoke(
                CompoundEditCommand(
                    arrayOf<EditCommand>(
                        SetSelectionCommand(cursor, cursor),
                        DeleteSurroundingTextCommand(selection.length, 0)
                    )
                )
            )
        }

        /**
         * Returns an immutable one-element set, and a null element is accepted.
         */
        fun <T> singletonSet(element: T?): Set<T?> = Collections.singleton(element)

        /**
         * Reports the whole field content to the IME in a single ExtractedText. min and max
         * normalise a reversed selection, so selectionStart is never greater than selectionEnd.
         */
        fun TextFieldValue.toExtractedText(): ExtractedText = ExtractedText().apply {
            val fullText = annotatedString.text
            text = fullText
            startOffset = 0
            partialEndOffset = fullText.length
            partialStartOffset = -1 // -1 means full text
            val range = selection
            selectionStart = range.min
            selectionEnd = range.max
            // Only '\n' is checked here: text without it is flagged single-line, even when it
            // contains other line separators.
            flags = if (!annotatedString.text.contains('\n')) ExtractedText.FLAG_SINGLE_LINE else 0
        }

        /**
         * Fires the tracking call for a VAST error. One ERRORCODE macro, carrying the numeric
         * code, is aimed at tracking pixels and passed with the URL to track. The function
         * suspends until track returns, and any failure propagates to the caller.
         */
        suspend fun Tracker.sendErrorTracking(
            url: String,
            errorCode: VastErrorCode
        ) {
            val macros = singletonSet(
                Macro(
                    "ERRORCODE",
                    listOf(errorCode.code.toString()),
                    listOf(MacroTarget.TrackingPixel)
                )
            )
            coroutineScope {
                track(url, macros)
            }
        }

        /**
         * Collects both view-model flows as Compose State and passes the State holders themselves
         * down. CategoryContent reads the latest values without this function recomposing. Colors
         * come from the theme, overridden by the app config's color map.
         */
        @Composable
        fun CategoryScreen(viewModel: CategoryViewModel, navigator: Navigator, analytics: ScreenAnalytics) {
            val uiState = viewModel.uiState.collectAsState()
            val loadingState = viewModel.loadingState.collectAsState()
            val onEvent = viewModel::processEvent
            AppTheme(colors = Theme.colors.withOverrides(viewModel.appConfig.getColorsMap())) {
                CategoryContent(uiState, onEvent, navigator, analytics, loadingState)
            }
        }

        /**
         * Maps a capacity code and an overflow policy to a channel. The special capacities are
         * handled first: -2 and -1, then 0, then Int.MAX_VALUE. Any other capacity keeps SUSPEND
         * as a plain buffer of that size, or becomes a dropping buffer of that size with the given
         * policy.
         */
        fun <E> createChannel(
            capacity: Int = 0,
            onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND
        ): BufferedChannel<E> = when (capacity) {
            -2 -> if (onBufferOverflow == BufferOverflow.SUSPEND) {
                BufferedChannel(ChannelDefaults.defaultCapacity)
            } else {
                ConflatedBufferedChannel(1, onBufferOverflow)
            }
            -1 -> {
                // Capacity -1 only accepts the default SUSPEND policy; any other policy throws
                // IllegalArgumentException. It always yields a one-slot buffer that drops the
                // oldest element.
                require(onBufferOverflow == BufferOverflow.SUSPEND) {
                    "CONFLATED capacity cannot be used with non-default onBufferOverflow"
                }
                ConflatedBufferedChannel(1, BufferOverflow.DROP_OLDEST)
            }
            // A zero-size channel cannot drop anything, so a non-suspending policy here is given a
            // single slot to apply its dropping to.
            0 -> if (onBufferOverflow == BufferOverflow.SUSPEND) {
                BufferedChannel(0)
            } else {
                ConflatedBufferedChannel(1, onBufferOverflow)
            }
            // An unlimited buffer never overflows, so the onBufferOverflow argument is ignored in
            // this case.
            Int.MAX_VALUE -> BufferedChannel(Int.MAX_VALUE)
            else -> if (onBufferOverflow == BufferOverflow.SUSPEND) {
                BufferedChannel(capacity)
            } else {
                ConflatedBufferedChannel(capacity, onBufferOverflow)
            }
        }

        /**
         * Draws one download row at full width and fixed height. Square corners and no elevation
         * make the card flat. A click reports the row's own item.
         */
        @Composable
        fun DownloadItemRow(item: DownloadItemShow, height: Dp, onClick: (DownloadItemShow) -> Unit) {
            val flat = 0.dp
            ClickableCard(
                onClick = { onClick(item) },
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .height(height),
                shape = RoundedCornerShape(flat),
                elevation = flat,
            ) {
                DownloadItemContent(height, item)
            }
        }

        /**
         * Shows a modal update-error dialog. The dismiss callback does nothing, and back press and
         * outside taps are disabled, so onAction is the only way out. The caller must remove this
         * composable from inside onAction.
         */
        @Composable
        fun AppUpdateErrorContent(
            @StringRes systemDefault: Int = R.string.appUpdateErrorTitle,
            @StringRes description: Int = R.string.appUpdateErrorDescription,
            @StringRes actionLabel: Int = R.string.appUpdateErrorAction,
            onAction: () -> Unit,
        ) {
            AlertDialog(
                onDismissRequest = {},
                confirmButton = {
                    TextButton(onClick = onAction) {
                        Text(text = stringResource(actionLabel))
                    }
                },
                modifier = Modifier.clip(RoundedCornerShape(28.dp)),
                title = { Text(text = stringResource(systemDefault)) },
                text = { Text(text = stringResource(description)) },
                backgroundColor = Theme.colors.background,
                properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false),
            )
        }

        /**
         * Shows the sign-in prompt full screen on the theme background.
         */
        @Composable
        fun SignInPrompt(onGoToSignInClicked: () -> Unit) {
            // An empty BackHandler swallows back presses while this composable is in the
            // composition.
            BackHandler {}
            ScreenScaffold(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Theme.colors.background, RectangleShape)
            ) {
                SignInPromptContent(onGoToSignInClicked)
            }
        }

        /**
         * Reads one Parcelable with T's class loader. API 33 and later use the typed overload,
         * older releases the deprecated untyped one. The result is then cast to T, so a null entry
         * works only when T is nullable, and a non-null T throws on null.
         */
        @Suppress("DEPRECATION")
        inline fun <reified T> readParcelable(
            parcel: Parcel,
        ): T {
            val classLoader = T::class.java.classLoader
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                parcel.readParcelable(classLoader, T::class.java)
            } else {
                parcel.readParcelable<Parcelable>(classLoader)
            } as T
        }

        /**
         * Rebuilds Bitmovin OfflineContent by reading a Parcel field by field in a fixed order.
         * Several sections may or may not be preceded by a class-name string, and both layouts are
         * accepted. acceptUnsupported selects between two encodings of the source options. Reading
         * out of order shifts every later field, so each read must match how the data was written.
         */
        fun readOfflineContent(parcel: Parcel, acceptUnsupported: Boolean): OfflineContent {
            var sourcePosition: Int

            // Marker check: one string is read, and if it is not the expected class name, the
            // position is rewound. The same bytes are then read again as the next real field, here
            // the URL.
            sourcePosition = parcel.dataPosition()
            if (parcel.readString() != SourceConfig::class.java.name) {
                parcel.setDataPosition(sourcePosition)
            }

            // The URL must be present; a null string throws NullPointerException.
            val url: String = parcel.readString()!!

            sourcePosition = parcel.dataPosition()
            if (parcel.readString() != SourceType::class.java.name) {
                parcel.setDataPosition(sourcePosition)
            }

            // valueOf throws IllegalArgumentException when the stored name is not a SourceType
            // constant.
            val type = SourceType.valueOf(parcel.readString()!!)
            val title: String? = parcel.readString()
            val description: String? = parcel.readString()
            val poster: String? = parcel.readString()

            val isAd: Boolean = parcel.readInt() != 0

            // A count is followed by that many tracks. Each track may carry its own class-name
            // marker.
            val subtitleTracksSize: Int = parcel.readInt()
            val subtitleTracks: MutableList<SubtitleTrack> = ArrayList<SubtitleTrack>()
            repeat(subtitleTracksSize) {
                sourcePosition = parcel.dataPosition()
                if (parcel.readString() != SubtitleTrack::class.java.name) {
                    parcel.setDataPosition(sourcePosition)
                }

                val id: String? = parcel.readString()
                // The stored track type is skipped.
                readParcelable<TrackType?>(parcel)
                val label: String? = parcel.readString()
                val language: String = parcel.readString()!!
                // Inside a track, booleans are stored as single bytes, unlike the int-encoded
                // booleans elsewhere in this Parcel.
                val isDefaultTrack: Boolean = parcel.readByte() != 0.toByte()
                val trackRoles = ArrayList<MediaTrackRole>().apply {
                    parcel.readTypedList(this, MediaTrackRole.CREATOR)
                }.toList()
                val label2: String? = parcel.readString()
                val locationUrl: String? = parcel.readString()
                val isForced: Boolean = parcel.readByte() != 0.toByte()

                // The constructor order differs from the read order: locationUrl was read near the
                // end but goes second, and label2 goes sixth. The final argument is always null.
                subtitleTracks.add(
                    SubtitleTrack(id, locationUrl, label, language, isDefaultTrack, label2, isForced, trackRoles, null)
                )
            }

            // Thumbnail track and DRM config are each read as a nullable Parcelable and may be
            // absent.
            val thumbnailTrack: ThumbnailTrack? = readParcelable(parcel)

            val drmConfig: DrmConfig? = readParcelable(parcel)

            sourcePosition = parcel.dataPosition()
            if (parcel.readString() != LabelingConfig::class.java.name) {
                parcel.setDataPosition(sourcePosition)
            }
            val labelingConfig = LabelingConfig()

            sourcePosition = parcel.dataPosition()
            if (parcel.readString() != VrConfig::class.java.name) {
                parcel.setDataPosition(sourcePosition)
            }

            // The VR config is stored flat: the content type Parcelable, an int boolean, three
            // doubles, then the viewing window through its own CREATOR.
            val contentType: VrContentType = readParcelable(parcel)

            val simulateStereoOnMono: Boolean = parcel.readInt() != 0
            val startPosition = parcel.readDouble()
            val directionChangeInterval = parcel.readDouble()
            val directionChangeThreshold = parcel.readDouble()
            val viewingWindow: VrViewingWindowConfig = VrViewingWindowConfig.CREATOR.createFromParcel(parcel)
            val vrViewingWindowConfig = VrConfig(
                contentType,
                simulateStereoOnMono,
                startPosition,
                directionChangeInterval,
                directionChangeThreshold,
                viewingWindow
            )

            // Both string lists must be present; a null list throws NullPointerException.
            val drmCandidateTypes = parcel.createStringArrayList()!!
            val drmUnsupportedKeySystems = parcel.createStringArrayList()!!

            // With acceptUnsupported, the options carry no marker and always hold a start offset.
            // Otherwise a marker may come first, and the start offset is preceded by an int
            // presence flag.
            val options = if (acceptUnsupported) {
                val startOffset = parcel.readDouble()
                val startTimelineReference: TimelineReferencePoint? =
                    if (parcel.readInt() == 0) null else TimelineReferencePoint.valueOf(parcel.readString()!!)
                SourceOptions(startOffset, startTimelineReference)
            } else {
                sourcePosition = parcel.dataPosition()
                if (parcel.readString() != SourceOptions::class.java.name) {
                    parcel.setDataPosition(sourcePosition)
                }
                val haveStartIndex: Int = parcel.readInt()
                val startOffset: Double? =
                    if (haveStartIndex == 0) null else parcel.readDouble()
                val startTimelineReference: TimelineReferencePoint? =
                    if (parcel.readInt() == 0) null else TimelineReferencePoint.valueOf(parcel.readString()!!)

                SourceOptions(startOffset, startTimelineReference)
            }

            // An int of 0 means no headers, giving null. Otherwise a count of key/value string
            // pairs follows. LinkedHashMap keeps insertion order, and a repeated key keeps its
            // last value.
            val headers: LinkedHashMap<String, String>? =
                if (parcel.readInt() == 0) null else LinkedHashMap<String, String>().also { map ->
                    val headersInfoSize: Int = parcel.readInt()
                    repeat(headersInfoSize) {
                        val key: String =
                            parcel.readString()!!
                        val value: String =
                            parcel.readString()!!
                        map[key] = value
                    }
                }

            val config = SourceConfig(
                url,
                type,
                title,
                description,
                poster,
                isAd,
                subtitleTracks,
                thumbnailTrack,
                drmConfig,
                labelingConfig,
                vrViewingWindowConfig,
                drmCandidateTypes,
                drmUnsupportedKeySystems,
                options,
                headers,
            )

            // sourceId is stored before bundleId, but createOfflineContent takes them in the
            // opposite order.
            val sourceId: String = parcel.readString()!!
            val bundleId: String = parcel.readString()!!
            val resourceIdentifierCallback: ResourceIdentifierCallback? =
                readParcelable(parcel)

            return createOfflineContent(config, bundleId, sourceId)
        }

        /**
         * Counts Disconnecting as still connected, but not Connecting. Compare
         * isConnectedOrConnecting, which has the opposite split.
         */
        fun ConnectionState.isConnected(): Boolean =
            this == ConnectionState.Connected || this == ConnectionState.Disconnecting

        /**
         * Starts and keeps a Lottie animation running. It plays once when flag 0x40 is set and
         * loops otherwise, at speed 1 adjusted by the system animator duration scale. Callers get
         * the LottieAnimatable and can read progress from it.
         */
        @Composable
        fun rememberAnimationIterations(
            composition: LottieComposition?,
            flags: Int,
        ): LottieAnimatable {
            // Bit 0x40 selects a single run, otherwise the animation repeats indefinitely.
            val iterations = if ((flags and 0x40) != 0) 1 else Int.MAX_VALUE
            require(iterations > 0) {
                "Iterations must be a positive number ($iterations)."
            }
            val speed = 1f
            require(!speed.isInfinite() && !speed.isNaN()) {
                "Speed must be a finite number. It is $speed."
            }
            val animatable = rememberLottieAnimatable()
            val wasPlaying = remember { mutableStateOf(true) }
            val context = LocalContext.current
            // Dividing by the system animator duration scale makes playback follow that setting.
            // For example, a scale of 2 gives speed 0.5. When the setting is missing, the default
            // of 1 leaves the speed unchanged.
            val actualSpeed = speed / Settings.Global.getFloat(
                context.contentResolver,
                Settings.Global.ANIMATOR_DURATION_SCALE,
                1f
            )
            // The effect restarts whenever the composition, the adjusted speed or the iteration
            // count changes. Restarting cancels the running animate call and starts a new one.
            LaunchedEffect(composition, true, null, actualSpeed, iterations) {
                if (!wasPlaying.value) {
                    animatable.resetToBeginning()
                }
                wasPlaying.value = true
                animatable.animate(
                    composition,
                    iterations = iterations,
                    reverseOnRepeat = false,
                    speed = actualSpeed,
                )
            }
            return animatable
        }

        /**
         * Decodes UTF-8 JSON into a surrogate, then attaches callbacks recovered from its binary
         * blob before building OfflineContent. runCatching turns any failure while unmarshalling
         * that blob into null, so the content still loads without callbacks. The callbacks are
         * written only when the source config's i member is a WidevineConfig.
         */
        fun ByteArray.deserializeWithOfflineContentSurrogate(): OfflineContent {
            val surrogate = surrogateJson.decodeFromString(
                OfflineContentSurrogate.serializer(),
                decodeToString(),
            )

            val callbacksContainer = runCatching {
                unmarshall(
                    surrogate.callbacksData,
                    com.bitmovin.player.core.D0.b_2.CREATOR
                )
            }.getOrNull()

            val callbacks = callbacksContainer?.a?.a
            val sourceConfig = surrogate.sourceConfig
            if (callbacks != null) {
                (sourceConfig.i as? WidevineConfig)?.g = callbacks.a
            }

            return createOfflineContent(sourceConfig, surrogate.bundleId, surrogate.sourceId)
        }

        fun ConnectionState.isConnectedOrConnecting(): Boolean =
            this == ConnectionState.Connected || this == ConnectionState.Connecting

        /**
         * Calls build on the backing store, then reads its size. The same builder is returned when
         * the store holds elements, and the shared SetBuilder.Empty otherwise.
         */
        fun buildOrEmpty(builder: SetBuilder<*>): SetBuilder<*> {
            val backing = builder.backing
            backing.build()
            if (backing.size > 0) {
                return builder
            }
            return SetBuilder.Empty
        }

        /**
         * Adds one KeyRule per top-level entry whose value is a JSON object with a non-empty "k".
         * Non-object values and empty "k" are skipped, while a missing "v" becomes an empty
         * string. Example: {"x":{"k":"a,b","v":"1"}} adds KeyRule("x", "1", ["a", "b"]). Note that
         * "a,,b" splits into three keys, one of them empty.
         */
        fun registerKeyRules(json: JSONObject) {
            for (key in json.keys()) {
                val entry = json.optJSONObject(key) ?: continue
                val keys = entry.optString("k")
                val value = entry.optString("v")
                if (keys.isEmpty()) {
                    continue
                }
                KeyRule.all().add(KeyRule(key, value, keys.split(",")))
            }
        }

        /**
         * Decodes the bytes as UTF-8 and parses OfflineContent directly with offlineContentJson.
         * Malformed input throws a serialization exception.
         */
        fun deserializeOfflineContent(json: ByteArray): OfflineContent =
            offlineContentJson.decodeFromString<OfflineContent>(String(json, Charsets.UTF_8))

        /**
         * The file lies in the "datastore" folder under filesDir. For example, "prefs" becomes
         * "datastore/prefs" under filesDir.
         */
        fun Context.datastoreFile(fileName: String): File =
            File(applicationContext.filesDir, "datastore/" + fileName)

        /**
         * On API 28 and later this always returns false. Below that, per-view state is kept in a
         * tag on the view, created on first use. A KeyEvent instance already seen by that view
         * returns false. For a new event, a stored receiver for the key code makes the method
         * return true. An ACTION_UP also removes that entry, so the matching key-down record is
         * consumed only once.
         */
        fun handleUnhandledKeyEvent(environment: View, keyEvent: KeyEvent): Boolean {
            if (Build.VERSION.SDK_INT < 28) {
                var tag = environment.getTag(R.id.tag_unhandled_key_event_manager) as T_2?
                if (tag == null) {
                    tag = T_2()
                    environment.setTag(R.id.tag_unhandled_key_event_manager, tag)
                }

                val lastEvent = tag.c
                // The check uses reference identity (!==) through a weak reference, so the same
                // event object dispatched again skips all lookup.
                if (lastEvent == null || lastEvent.get() !== keyEvent) {
                    tag.c = WeakReference(keyEvent)
                    val receivers: SparseArray<WeakReference<View>> =
                        tag.b ?: SparseArray<WeakReference<View>>().also { tag.b = it }

                    var lastReceiver: WeakReference<View>? = null
                    if (keyEvent.action == KeyEvent.ACTION_UP) {
                        // Only an up event removes the receiver entry. Down and repeat events
                        // leave it in place for later events of the same key.
                        val index = receivers.indexOfKey(keyEvent.keyCode)
                        if (index >= 0) {
                            lastReceiver = receivers.valueAt(index)
                            receivers.removeAt(index)
                        }
                    }
                    if (lastReceiver == null) {
                        lastReceiver = receivers.get(keyEvent.keyCode)
                    }

                    if (lastReceiver != null) {
                        val target = lastReceiver.get()
                        if (target != null && target.isAttachedToWindow) {
                            val listeners = target.getTag(R.id.tag_unhandled_key_listeners) as ArrayList<*>?
                            if (listeners != null) {
                                val last = listeners.size - 1
                                if (last >= 0) {
                                    listeners[last]!!.javaClass
                                    throw ClassCastException()
                                }
                            }
                        }
                        // True whenever a receiver entry existed, even when its view has been
                        // collected or is detached.
                        return true
                    }
                }
            }
            return false
        }

        /**
         * Dispatches a key event to its target on releases before API 28. A null component gives
         * false, and API 28 and later hand straight to superDispatchKeyEvent. For an Activity, the
         * menu key goes to the action bar first, then the window, then U_2.c on the decor view,
         * then KeyEvent.dispatch. A Dialog is tried through its private key listener first. Any
         * other target uses environment or the component.
         */
        @Suppress("DEPRECATION")
        fun dispatchKeyEvent(
            component: KeyEventDispatcher.Component?,
            environment: View?,
            target: Window.Callback?,
            keyEvent: KeyEvent
        ): Boolean {
            if (component == null) {
                return false
            } else if (Build.VERSION.SDK_INT >= 28) {
                return component.superDispatchKeyEvent(keyEvent)
            }
            when (target) {
                is Activity -> {
                    val activity = target
                    // onUserInteraction is called before any handling, whether or not the event is
                    // later consumed.
                    activity.onUserInteraction()
                    val window = activity.window
                    if (window.hasFeature(Window.FEATURE_ACTION_BAR)) {
                        val actionBar = activity.actionBar
                        if (keyEvent.keyCode == KeyEvent.KEYCODE_MENU && actionBar != null) {
                            if (!menuKeyChecked) {
                                // The reflective lookup runs only once: a missing method is
                                // swallowed, and the flag set afterwards prevents retrying.
                                try {
                                    onMenuKeyEventMethod =
                                        actionBar.javaClass.getMethod(
                                            "onMenuKeyEvent",
                                            KeyEvent::class.java
                                        )
                                } catch (e: NoSuchMethodException) {
                                }
                                menuKeyChecked = true
                            }
                            var handled = false
                            val method = onMenuKeyEventMethod
                            if (method != null) {
                                try {
                                    val result = method.invoke(actionBar, keyEvent)
                                    if (result != null) {
                                        handled = result as Boolean
                                    }
                                } catch (e1: IllegalAccessException) {
                                } catch (e2: InvocationTargetException) {
                                }
                            }

                            if (handled) {
                                return true
                            }
                        }
                    }
                    // Each stage runs only if the previous one declined. Every path in this
                    // branch, apart from the final KeyEvent.dispatch, returns true.
                    if (!window.superDispatchKeyEvent(keyEvent)) {
                        val decor = window.decorView
                        if (!U_2.c(decor, keyEvent)) {
                            return keyEvent.dispatch(activity, decor?.keyDispatcherState, activity)
                        }
                    }
                    return true
                }
                is Dialog -> {
                    val dialog = target
                    if (!onKeyListenerChecked) {
                        try {
                            // Reads Dialog's private listener field by reflection. The field is
                            // looked up and made accessible once, then shared by every dialog.
                            onKeyListenerField = Dialog::class.java.getDeclaredField("mOnKeyListener")
                            onKeyListenerField?.isAccessible = true
                        } catch (e: NoSuchFieldException) {
                        }
                        onKeyListenerChecked = true
                    }
                    val field = onKeyListenerField
                    val keyListener: DialogInterface.OnKeyListener? = if (field != null) {
                        try {
                            field.get(dialog)
                                    as DialogInterface.OnKeyListener?
                        } catch (e: IllegalAccessException) {
                            null
                        }
                    } else {
                        null
                    }

                    // A missing listener, or one returning false from onKey, sends the event
                    // through the dialog's window. dialog.window!! throws when the dialog has no
                    // window.
                    if (keyListener == null || !keyListener.onKey(dialog, keyEvent.keyCode, keyEvent)) {
                        val window = dialog.window!!
                        if (!window.superDispatchKeyEvent(keyEvent)) {
                            val decor = window.decorView
                            if (!U_2.c(decor, keyEvent)) {
                                return keyEvent.dispatch(dialog, decor?.keyDispatcherState, dialog)
                            }
                        }
                    }
                    return true
                }
                else -> {
                    // For other targets, U_2.c on environment is tried first when environment is
                    // non-null, and otherwise the component handles it.
                    return (environment != null &&
                                U_2.c(environment, keyEvent)) ||
                            component.superDispatchKeyEvent(keyEvent)
                }
            }
        }

        // Returns 3 when there is no fallback text and 5 after committing the fallback text.
        fun handleHandwritingGesture(
            gesture: HandwritingGesture,
            callback: (EditCommand) -> Unit,
        ): Int {
            // The callback is only invoked when fallback text exists. Commit position 1 places the
            // cursor right after the inserted text.
            val fallbackText = gesture.fallbackText ?: return 3
            callback.invoke(CommitTextCommand(fallbackText, 1))
            return 5
        }

        /**
         * Measures one lazy-layout item and packages it. The key comes from the provider and the
         * placeables from measuring with the packed constraints. Index, span, offset and the
         * alignment and direction settings are passed through unchanged.
         */
        fun createMeasuredItem(
            measureScope: ItemMeasureScope,
            index: Int,
            constraints: Long,
            itemProvider: ItemProvider,
            offset: Long,
            placement: ItemPlacement,
            horizontalAlignment: Alignment.Horizontal?,
            verticalAlignment: Alignment.Vertical?,
            layoutDirection: LayoutDirection,
            reverseLayout: Boolean,
            span: Int,
        ): MeasuredItem {
            val key = itemProvider.getKey(index)
            val placeables = measureScope.measure(index, constraints)
            return MeasuredItem(
                index, span, placeables, offset, key, placement,
                horizontalAlignment, verticalAlignment, layoutDirection, reverseLayout
            )
        }

        // Maps to android.graphics.Typeface styles: 0 normal, 1 bold, 2 italic, 3 bold italic.
        fun getTypefaceStyle(fontStyle: Int, fontWeight: FontWeight): Int {
            // SemiBold (weight 600) and heavier count as bold, while Medium does not. Only a
            // fontStyle of 1 counts as italic. Example: weight 700 with fontStyle 1 returns 3.
            val isBold = fontWeight >= FontWeight.SemiBold
            val isItalic = fontStyle == 1
            if (isItalic && isBold) {
                return 3
            }
            if (isBold) {
                return 1
            }
            if (isItalic) {
                return 2
            }
            return 0
        }

        /**
         * Resolves a drawable by resource name in the app's own package. The lookup is remembered
         * per identifier, so it reruns only when the name changes. getIdentifier returns 0 for an
         * unknown name, which gives null instead of a painter.
         */
        @Composable
        fun rememberDrawablePainter(identifier: String): Painter? =
            runCatching {
                val context = LocalContext.current
                val resId = remember(identifier) {
                    context.resources.getIdentifier(identifier, "drawable", context.packageName)
                }
                if (resId > 0) painterResource(resId) else null
            }.getOrNull()
    }
}
