/*
 * Holds unrelated helpers: Compose rows for picking a locale, a track-info mapper for media
 * formats, pointer and scroll helpers, a float formatter, and a chain that collects class-path
 * URLs. getClassLoaderUrls walks a class loader and its parents, reading URLs directly from a
 * URLClassLoader or otherwise through a reflected "ucp" field found by findUrlClassPathField. When
 * that reflection throws, scanClassNames builds package paths from scanned class names and asks
 * the loader for the resources behind them. The UI functions keep no shared state and leave
 * selection and navigation to the callbacks passed in.
 */
package app.settings2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.changedToDown
import androidx.compose.ui.input.pointer.isSecondaryPressed
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.media3.common.Format
import app.cast2.ReferenceDispatcher
import app.settings.ViewState
import app.theme2.LocalColors
import app.dispatch5.ClassNameComparator
import app1001.common.domain.model.cms.LocaleData
import com.bitmovin.player.api.source.SourceConfig
import tv.app1001.android.R
import java.lang.reflect.Field
import java.net.URL
import java.net.URLClassLoader
import java.util.ArrayList
import java.util.HashSet
import java.util.UUID
import kotlin.math.pow

/**
 * Renders one tappable locale entry whose whole padded column is the click target; it reports the
 * same LocaleData it was given, so the caller decides what selection means.
 */
@Composable
fun LocaleOptionRow(
    data: LocaleData,
    selected: Boolean,
    onSelected: (LocaleData) -> Unit,
) {
    // Arabic and Kurdish are shown in their own script
    val displayName = when (data.displayName) {
        "Arabic" -> "العربية"
        "Kurdish" -> "کوردی"
        else -> data.displayName
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 12.dp, top = 16.dp, bottom = 16.dp)
            .clickable { onSelected(data) },
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = displayName,
                modifier = Modifier.weight(1f),
                color = Color.White,
                style = MaterialTheme.typography.titleSmall,
            )

            // Selection drives both the drawable and its tint, so a selected row shows the
            // selected radio in the theme accent and other rows show the unselected one in gray.
            val icon = if (selected) {
                R.drawable.radio_selected
            } else {
                R.drawable.radio_unselected
            }
            
            val iconColor = if (selected) {
                LocalColors.current.accent
            } else {
                Color.Gray
            }

            Icon(
                painter = painterResource(icon),
                contentDescription = "option selector",
                modifier = Modifier.size(24.dp),
                tint = iconColor,
            )
        }
    }
}

@Composable
fun StateContent(
    viewState: ViewState,
    onBack: () -> Unit,
    dispatcher: ReferenceDispatcher,
) {
    // Keyed on viewState, so a new viewState discards the saved holder and seeds a fresh one
    // rather than keeping the earlier value.
    val state = rememberSaveable(
        viewState,
    ) { mutableStateOf(viewState) }
    DownloadItemRow {
        LocaleScreenContent(
            viewState = viewState,
            onBack = onBack,
            dispatcher = dispatcher,
            state = state,
        )
    }
}

/**
 * Maps a media Format to an AudioQuality whose label comes from OfflineSourceTypes.resolveLabel,
 * which is handed a provisional copy carrying the default bitrate label.
 */
fun Format.buildTrackInfo(
    config: SourceConfig,
): AudioQuality {
    return run {
        // A missing format id gets a random UUID, so the same format without an id yields a
        // different id on each call.
        val trackId = id ?: UUID.randomUUID().toString()
        // Integer division truncates: 128000 gives "128kbps", 127999 gives "127kbps", and
        // Format.NO_VALUE (-1) gives "0kbps".
        val displayText = "${bitrate / 1000}kbps"

        AudioQuality(
            id = trackId,
            bitrate = this.bitrate,
            averageBitrate = averageBitrate,
            peakBitrate = peakBitrate,
            label = OfflineSourceTypes.resolveLabel(
                config = config,
                audioQuality = AudioQuality(
                    id = trackId,
                    bitrate = this.bitrate,
                    averageBitrate = averageBitrate,
                    peakBitrate = peakBitrate,
                    label = displayText,
                    codecs = codecs,
                ),
            ),
            codecs = codecs,
        )
    }
}

// Waits for a secondary-button press in which every pointer has just gone down
suspend fun AwaitPointerEventScope.awaitReady(): PointerInputChange {
    while (true) {
        // Reads in the Main pass and consumes nothing, so other handlers still see these events;
        // the loop ends only by returning a match or by the coroutine being cancelled.
        val event = awaitPointerEvent(PointerEventPass.Main)

        if (event.buttons.isSecondaryPressed) {
            val changes = event.changes
            // Every change in the event must have gone down in this same event, so a secondary
            // press made while another pointer was already down is skipped.
            val allDown = changes.all(
                predicate = {
                    it.changedToDown()
                },
            )

            if (allDown) {
                return changes[0]
            }
        }
    }
}

/**
 * Collects the parent loaders' URLs first by recursion; a null parent ends the recursion with an
 * empty set.
 */
@Suppress("ReturnCount")
fun getClassLoaderUrls(
    cl: ClassLoader,
): Set<URL> {
    // URLs of the parent loaders
    val parent = cl.parent
    val parentUrls = if (parent != null) {
        getClassLoaderUrls(
            cl = parent,
        )
    } else {
        emptySet()
    }

    // Standard Java class loader
    if (cl is URLClassLoader) {
        // Null entries are dropped, and URLs shared with parent loaders appear once because the
        // result is a set.
        return cl.urLs
            .filterNotNull()
            .toSet()
            .plus(elements = parentUrls)
    }

    // For other loaders, reads the class-path object from the "ucp" field and calls its getURLs
    // reflectively; any Throwable here switches to the resource scan.
    val urls = try {
        // A null result from findUrlClassPathField makes field, ucp and urls null without an
        // exception, so such a loader adds nothing beyond its parents' URLs.
        val field = findUrlClassPathField(clazz = cl.javaClass)
        field?.isAccessible = true
        val ucp = field?.get(cl)

        (ucp?.javaClass
            ?.getMethod("getURLs")
            ?.apply { isAccessible = true }
            ?.invoke(ucp) as Array<URL>?)
            ?.toList()
    } catch (e: Throwable) {
        try {
            scanClassNames(
                cl = cl,
            )
        } catch (e2: Throwable) {
            null
        }
    }

    // Nothing found
    if (urls == null) return parentUrls

    return parentUrls.plus(
        elements = urls,
    )
}

/**
 * Unpacks offset(), a Long holding two Float bit patterns: the high 32 bits for horizontal
 * scrolling and the low 32 bits for vertical, each reinterpreted with Float.fromBits rather than
 * converted numerically.
 */
val ScrollMeasureScope.getOrientedOffset: Float
    get() = if (scrollConfig().orientation == Orientation.Horizontal) {
        Float.fromBits((offset() shr 32).toInt())
    } else {
        Float.fromBits((offset() and 0xFFFFFFFFL).toInt())
    }

/**
 * Checks the class itself, then its superclasses, matching both the field name and its type's
 * simple name; the null superclass above Object ends the search with null.
 */
fun findUrlClassPathField(
    clazz: Class<*>,
): Field? {
    // check declared field
    clazz.declaredFields.forEach {
        if (it.name == "ucp" &&
            it.type.simpleName == "URLClassPath"
        ) {
            return it
        }
    }

    // recursive superclass
    val superclass = clazz.superclass

    if (superclass != null) {
        val result = findUrlClassPathField(clazz = superclass)

        if (result != null) {
            return result
        }
    }

    // Not found
    return null
}

/**
 * Applies the reversal flag to delta first, then returns true for any value that is zero or
 * negative; for example, delta 5 on a reversed scope becomes -5 and returns true.
 */
fun ScrollMeasureScope.canScrollBy(delta: Float): Boolean {
    val value = if (
        isReversed()
    ) {
        -delta
    } else {
        delta
    }
    return !(value > 0f)
}

/**
 * Rounds to one decimal by scaling, truncating and adding one when the remainder is at least half:
 * 1.26 scales to 12.6, truncates to 12, rounds up to 13 and prints "1.3"; non-finite values get
 * fixed strings instead.
 */
@Suppress("MagicNumber")
fun Float.formatFloat(): String {
    if (!isFinite()) {
        if (this.isNaN()) return "NaN"
        return if (this < 0) "-Infinity" else "Infinity"
    }

    val digits = 1

    val value = this
    val power = 10.0.pow(digits).toFloat()
    val intValue = (value * power).toInt()

    val frac = value * power - intValue
    val rounded = if (frac < 0.5f) intValue else intValue + 1

    val result = rounded / power

    // digits is fixed at 1, so the integer branch is never taken and the result always goes
    // through Float.toString.
    return if (digits > 0) {
        result.toString()
    } else {
        result.toInt().toString()
    }
}

/**
 * Rebuilds class-path roots from class names: each name becomes a slash path, every prefix of that
 * path is looked up as a resource on the loader, and the URLs found are deduplicated by their
 * container.
 */
fun scanClassNames(
    cl: ClassLoader,
): ArrayList<URL> {
    val classPathScanner = ClassPathScanner(
        classLoader = cl,
    )

    val classNames = classPathScanner.findClassNames()
    val dirs = mutableListOf<String>()

    classNames.forEach { className ->
        val path = className
            .replace(
                oldChar = '.',
                newChar = '/',
            )
        dirs.add(element = path)
    }

    val dirKey = HashSet<String>()

    dirs.forEach { dir ->
        val parts = dir.split('/')

        // Builds every leading prefix, so "a/b/C" yields "a", "a/b" and "a/b/C"; the full path
        // appended again is absorbed by the set.
        val prefixes = (1..parts.size)
            .map(
                transform = { end ->
                    val sub = parts.subList(
                        fromIndex = 0,
                        toIndex = end,
                    )

                    sub.joinToString(
                        separator = "/",
                    )
                },
            )
            .plus(
                element = dir,
            )

        dirKey.addAll(prefixes)
    }

    // The empty name is appended after the sorted prefixes, so the loader's root resources are
    // looked up last.
    val resourceNames = dirKey
        .sortedWith(
            comparator = ClassNameComparator(),
        )
        .plus(
            element = "",
        )

    val resourceUrls = ArrayList<URL>()

    // A null enumeration from getResources counts as no results.
    resourceNames.forEach { name ->
        val urls = cl.getResources(name)
            ?.toList()
            .orEmpty()

        resourceUrls.addAll(urls)
    }

    val uniques = HashSet<String>()
    val uniquesUrls = ArrayList<URL>()

    resourceUrls.forEach { url ->
        val path = url
            .path
            .substringBefore(
                delimiter = '!',
            )

        // The key is the URL path before any '!', so several entries inside one jar share the
        // jar's path as their key and only the first one seen is kept; directory URLs keep their
        // full path.
        if (uniques.add(path)) {
            uniquesUrls.add(url)
        }
    }

    return uniquesUrls
}
