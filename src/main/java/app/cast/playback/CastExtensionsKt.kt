/*
 * Small independent extension helpers for drawing an image in Compose, looking up the Cast
 * session, emitting event-bus warnings, setting text spans and copying Ktor headers; none of them
 * shares state with another.
 */
package app.cast.playback

import android.text.SpannableStringBuilder
import android.text.Spanned
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.DefaultAlpha
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import eventbus.EventEmitter
import io.ktor.util.StringValuesBuilder
import player.errors.ErrorCategory
import player.events.Warning

@Composable
fun TitledImage(
    painter: Painter,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    alignment: Alignment = Alignment.Center,
    contentScale: ContentScale = ContentScale.Fit,
    alpha: Float = DefaultAlpha,
    colorFilter: ColorFilter? = null
) {
    // A non-null description exposes the node as an image with that text, while null adds no
    // semantics, so accessibility services do not announce the image.
    val semantics = if (contentDescription != null) {
        Modifier.semantics {
            this.contentDescription = contentDescription
            role = Role.Image
        }
    } else {
        Modifier
    }

    // Semantics come first, then clipToBounds keeps drawing that overflows (for example with
    // ContentScale.Crop) inside the box, then paint draws the painter; with no children, the box
    // takes its size from the modifier and the painter's intrinsic size.
    Box(
        modifier
            .then(
                semantics).clipToBounds().paint(
                painter,
                alignment = alignment,
                contentScale = contentScale,
                alpha = alpha,
                colorFilter = colorFilter))
}

/**
 * Returns null both when there is no current Cast session and when that session is not connected.
 */
fun CastContext.getConnectedSession(): CastSession? = sessionManager.currentCastSession?.takeIf {
    it.isConnected
}

/**
 * Tags the message as incorrect API usage and returns whatever emit returns.
 */
fun EventEmitter.reportApiError(message: String) =
    emit(Warning(ErrorCategory.IncorrectApiUsage, message))

/**
 * Removes only spans of the same class that cover exactly start..end with exclusive-exclusive
 * flags, then sets the new span, so repeated calls on one range keep a single span instead of
 * stacking them; spans over other ranges or with other flags stay, and the result is Unit.
 */
fun SpannableStringBuilder.setUniqueSpan(span: Any, start: Int, end: Int) =
    getSpans(start, end, span::class.java)
        .filter { getSpanStart(it) == start && getSpanEnd(it) == end && getSpanFlags(it) == Spanned.SPAN_EXCLUSIVE_EXCLUSIVE }
        .forEach { removeSpan(it) }
        .also { setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }


/**
 * appendAll adds to any values already stored under a key instead of replacing them, so copying a
 * header that is already present keeps both sets of values.
 */
public fun StringValuesBuilder.putAllHeaders(builder: StringValuesBuilder) {
    for (kv in builder.entries()) {
        this.appendAll(kv.key, kv.value)
    }
}

/**
 * A null message goes into the warning unchanged.
 */
fun EventEmitter.reportFeatureUnsupported(message: String?) =
    emit( Warning(ErrorCategory.FeatureContextuallyUnsupported,


    message) )


/**
 * Unlike getConnectedSession, this does not check whether the session is connected; it is null
 * when there is no current session or that session has no media client.
 */
fun CastContext.getRemoteMediaClient(): RemoteMediaClient? = sessionManager.currentCastSession?.remoteMediaClient
@JvmField
var workerThread: Thread? = null
const val version: Int = 0
