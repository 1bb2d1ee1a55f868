/*
 * Holds standalone helpers for the player screen: mapping a Cast MediaStatus onto the immutable
 * RemoteState, finding event listeners and subscriptions keyed by event class, deciding whether a
 * fling is absorbed by an edge effect, copying and memory-mapping files, and starting or invoking
 * suspend lambdas with a chosen continuation. The functions share no state and work only on their
 * arguments, plus the file system and the thread's StrictMode policy for the file helpers. The two
 * copyToFile overloads chain: the resource version opens a stream and hands it to the stream
 * version.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.player.ui

import android.content.Context
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.os.Process
import android.os.StrictMode
import android.widget.EdgeEffect
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.KeyboardArrowLeft
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cast.CastButton
import app.cast.CastEventListener
import collections.MultiValueMap
import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.google.android.gms.cast.MediaStatus
import common.FadeVisibility
import common.focusHighlight
import events.Event
import events.ListenerEntry
import events.ListenerGroup
import events.Subscription
import fling.EdgeEffectApi31
import fling.FlingConstants
import io.sentry.android.core.SentryLogcatAdapter
import io.sentry.instrumentation.file.SentryFileInputStream
import io.sentry.instrumentation.file.SentryFileOutputStream
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.math.abs
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.roundToInt
import kotlin.reflect.KClass
import remote.RemoteState
import remotestatus.isLive
import remotestatus.isLiveEdgeOnly
import style.currentColors
import style.currentTypography
import theme.AppTheme
import tv.app1001.android.R


/**
 * Returns a copy of state with playback flags, volume, timing and tracks taken from a Cast status.
 * A null status means no session: every flag goes false and volume becomes 0, while muted keeps
 * its previous value and tracks fall back to those already in state.
 */
fun applyMediaStatus(
    state: RemoteState,
    status: MediaStatus?,
    subtitleTrack: SubtitleTrack?,
    audioTrack: AudioTrack?,
    position: Double?,
): RemoteState {
    val isConnected = status != null
    val isPaused = status != null && status.playerState == MediaStatus.PLAYER_STATE_PAUSED
    val isPlaying = status != null && status.playerState == MediaStatus.PLAYER_STATE_PLAYING
    // && binds tighter than ||, so this is true for playing or buffering whenever status is
    // present.
    val isActive = status != null && status.playerState == MediaStatus.PLAYER_STATE_PLAYING ||
        status != null && status.playerState == MediaStatus.PLAYER_STATE_BUFFERING
    val isBuffering = status != null && status.playerState == MediaStatus.PLAYER_STATE_BUFFERING
    val isFinished = status != null && status.playerState == MediaStatus.PLAYER_STATE_IDLE &&
        status.idleReason == MediaStatus.IDLE_REASON_FINISHED
    val isMuted = if (status != null) status.isMute else state.isMuted
    val isInfiniteLive = isLive(status) && isLiveEdgeOnly(status)
    // streamVolume is a 0..1 fraction scaled to a percentage and truncated toward zero, so 0.456
    // becomes 45.
    val volume = if (status != null) (status.streamVolume * 100).toInt() else 0

    // A finished stream stays at its end
    val currentTime = if (isFinished) {
        state.duration ?: 0.0
    } else if (position != null) {
        position
    } else if (status != null) {
        status.streamPosition / 1000.0
    } else {
        0.0
    }

    // Edge-only live streams get an infinite duration. Other live streams use the width of the
    // seekable window, so 0 to 7200000 ms gives 7200.0. On-demand streams use streamDuration
    // unless it is -1, which yields null, as does a null status.
    val duration: Double? = if (isLive(status) && isLiveEdgeOnly(status)) {
        Double.POSITIVE_INFINITY
    } else if (isLive(status) && !isLiveEdgeOnly(status)) {
        status?.liveSeekableRange?.let { range -> (range.endTime - range.startTime) / 1000.0 }
    } else {
        status?.mediaInfo
            ?.takeIf { it.streamDuration != -1L }
            ?.let { mediaInfo -> mediaInfo.streamDuration / 1000.0 }
    }

    val seekableRange = if (isLive(status) && status != null) status.liveSeekableRange else null
    // Always zero or negative: the window start minus its end, so a one-hour window gives -3600.0.
    val maxTimeShift = if (seekableRange != null) {
        (seekableRange.startTime - seekableRange.endTime).coerceAtMost(0L) / 1000.0
    } else {
        0.0
    }

    var timeShift = 0.0
    if (isLive(status) && status != null) {
        val range = status.liveSeekableRange
        if (range != null) {
            // Offset behind the live edge, capped at zero. A position of 3540000 with an end of
            // 3600000 gives -60.0, and a position past the end gives 0.0.
            timeShift = (status.streamPosition - range.endTime).coerceAtMost(0L) / 1000.0
        }
    }

    return state.copy(
        isConnected = isConnected,
        isPaused = isPaused,
        isPlaying = isPlaying,
        isActive = isActive,
        isFinished = isFinished,
        isMuted = isMuted,
        isBuffering = isBuffering,
        isInfiniteLive = isInfiniteLive,
        volume = volume,
        currentTime = currentTime,
        duration = duration,
        maxTimeShift = maxTimeShift,
        timeShift = timeShift,
        subtitleTrack = subtitleTrack ?: state.subtitleTrack,
        audioTrack = audioTrack ?: state.audioTrack,
    )
}

/**
 * Collects each event class whose group holds the listener as a callback in either list, compared
 * with ==. An empty result means the listener is registered nowhere.
 */
fun groupsContaining(
    map: HashMap<KClass<*>, ListenerGroup>,
    listener: Function1<*, *>,
): ArrayList<Pair<KClass<*>, ListenerGroup>> =
    map.entries
        .filter { entry ->
            entry.value.externalListeners.any { it.callback == listener } ||
                entry.value.internalListeners.any { it.callback == listener }
        }
        .mapTo(ArrayList()) { Pair(it.key, it.value) }

fun listenersFor(
    map: HashMap<KClass<*>, Any>,
    event: Event,
    filters: ArrayList<(KClass<*>) -> Boolean>,
): List<ListenerEntry> {
    // Lookup uses the event's exact runtime class, so a listener registered for a supertype is not
    // found. A missing entry or one that is not a group gives an empty list.
    val group = map[event::class] as? ListenerGroup ?: return emptyList()
    val internalListeners = group.internalListeners
    val externalListeners = group.externalListeners
    // A rejecting filter leaves only the internal listeners
    if (!filters.all { it(event::class) }) {
        return internalListeners.toList()
    }
    // External listeners come before internal ones. An empty filter list lets both through, since
    // all() is true on empty.
    return externalListeners + internalListeners
}

/**
 * Estimates how far a fling at this speed would travel, using a density-scaled friction model with
 * FlingConstants, and compares that with the edge effect's current distance times edgeScale. If it
 * fits, the velocity goes to the effect and is returned as consumed; otherwise 0 is returned and
 * the effect is left alone.
 */
fun absorbVelocity(effect: EdgeEffect, velocity: Float, edgeScale: Float, density: Density): Float {
    val physicalCoefficient = (density.density * 386.0878f * 160.0f * 0.84f).toDouble()
    // Only the speed matters for the distance. The sign of velocity is kept for onAbsorb and for
    // the return value.
    val inflexionVelocity = (abs(velocity) * 0.35f).toDouble()
    val frictionCoefficient = FlingConstants.friction * physicalCoefficient
    val log = ln(inflexionVelocity / frictionCoefficient)
    val flingDistance =
        (exp(FlingConstants.decelerationRate / FlingConstants.decelMinusOne * log) * frictionCoefficient).toFloat()
    val sdk = Build.VERSION.SDK_INT
    // The fling goes into the edge effect only when its distance fits inside it
    if (flingDistance <= (if (sdk >= 31) EdgeEffectApi31.getDistance(effect) else 0.0f) * edgeScale) {
        val intVelocity = velocity.roundToInt()
        if (sdk >= 31) {
            effect.onAbsorb(intVelocity)
            return velocity
        }
        // Before API 31, onAbsorb runs only on a finished effect, but the velocity is returned
        // either way.
        if (effect.isFinished) {
            effect.onAbsorb(intVelocity)
        }
        return velocity
    }
    return 0.0f
}

/**
 * Same search as groupsContaining, but over plain subscription lists.
 */
fun subscriptionsContaining(
    map: HashMap<KClass<*>, List<Subscription>>,
    listener: Function1<*, *>,
): ArrayList<Pair<KClass<*>, List<Subscription>>> =
    map.entries
        .filter { entry -> entry.value.any { it.callback == listener } }
        .mapTo(ArrayList()) { Pair(it.key, it.value) }

/**
 * Missing keys and values that are not a List both give an empty list.
 */
fun valuesFor(map: HashMap<KClass<*>, Any>, type: KClass<*>): List<*> =
    map[type] as? List<*> ?: emptyList<Any>()

/**
 * A null argument does nothing. Only IOException is swallowed, and any other exception from close
 * propagates.
 */
fun closeQuietly(closeable: Closeable?) {
    if (closeable != null) {
        try {
            closeable.close()
        } catch (e: IOException) {
            // ignored
        }
    }
}

/**
 * The stream is closed in finally whether the copy succeeds or throws. Exceptions from
 * openRawResource itself are not caught here.
 */
fun copyToFile(file: File, resources: Resources, id: Int): Boolean {
    var stream: InputStream? = null
    try {
        stream = resources.openRawResource(id)
        return copyToFile(stream, file)
    } finally {
        closeQuietly(stream)
    }
}

/**
 * Writes the whole stream into file in 1024-byte chunks until read returns -1, truncating existing
 * contents. Disk writes are allowed on this thread meanwhile, and the old StrictMode policy is
 * restored after the output closes. An IOException is logged and gives false. The input stream is
 * left open for the caller.
 */
fun copyToFile(stream: InputStream, file: File): Boolean {
    val policy = StrictMode.allowThreadDiskWrites()
    var output: FileOutputStream? = null
    try {
        output = SentryFileOutputStream.Factory.create(FileOutputStream(file, false), file, false)
        val buffer = ByteArray(1024)
        while (true) {
            val read = stream.read(buffer)
            if (read == -1) {
                return true
            }
            output.write(buffer, 0, read)
        }
    } catch (e: IOException) {
        SentryLogcatAdapter.e("TypefaceCompatUtil", "Error copying resource contents to temp file: " + e.message)
        return false
    } finally {
        closeQuietly(output)
        StrictMode.setThreadPolicy(policy)
    }
}

/**
 * Turns a suspend lambda with receiver into a continuation that is neither started nor
 * intercepted. Lambdas extending BaseContinuationImpl build their own state via create. Any other
 * function is wrapped, with the restricted wrapper used when the completion has an empty context.
 */
fun (suspend Continuation<Any?>.() -> Any?).createUninterceptedCoroutine(
    receiver: Continuation<Any?>,
    completion: Continuation<Any?>,
): Continuation<Unit> {
    if (this is BaseContinuationImpl) {
        return create(receiver, completion)
    }
    val context = completion.context
    if (context === EmptyCoroutineContext) {
        return RestrictedLambdaContinuation(this, completion, receiver)
    }
    return LambdaContinuation(completion, context, this, receiver)
}

/**
 * Passes each key with all its values to action, in the order entries() yields them.
 */
fun forEachEntry(values: MultiValueMap, action: (String, List<String>) -> Unit) {
    for (entry in values.entries()) {
        action(entry.key, entry.value)
    }
}

/**
 * Reserves a new empty file in the cache directory, named from the process id, thread id and an
 * index from 0 to 99, so concurrent threads do not collide. When createNewFile returns false the
 * name exists, and the next index is tried. Null comes back when there is no cache directory or
 * all 100 names fail.
 */
fun getTempFile(context: Context): File? {
    val cacheDir = context.cacheDir ?: return null
    val prefix = ".font" + Process.myPid() + "-" + Process.myTid() + "-"
    for (i in 0 until 100) {
        val file = File(cacheDir, prefix + i)
        try {
            if (file.createNewFile()) {
                return file
            }
        } catch (e: IOException) {
            // try the next name
        }
    }
    return null
}

/**
 * ContinuationImpl instances are wrapped by their context's interceptor; any other continuation is
 * returned unchanged.
 */
fun Continuation<Any?>.interceptedOrSelf(): Continuation<Any?> =
    (this as? ContinuationImpl)?.intercepted() ?: this

/**
 * Maps the whole content at uri into memory read-only. use closes both the descriptor and the
 * stream on return, and the mapping stays valid after its channel closes. A null descriptor, or an
 * IOException while opening, sizing or mapping, gives null.
 */
fun mmap(context: Context, uri: Uri): MappedByteBuffer? {
    val resolver = context.contentResolver
    try {
        resolver.openFileDescriptor(uri, "r", null).use { descriptor ->
            if (descriptor == null) {
                return null
            }
            val fileDescriptor = descriptor.fileDescriptor
            SentryFileInputStream.Factory.create(FileInputStream(fileDescriptor), fileDescriptor).use { stream ->
                val channel = stream.channel
                val size = channel.size()
                return channel.map(FileChannel.MapMode.READ_ONLY, 0L, size)
            }
        }
    } catch (e: IOException) {
        return null
    }
}

/**
 * Calls the suspend lambda directly, since a suspend function type takes its continuation as an
 * extra last parameter, and passes a wrapper around completion. The result is either the lambda's
 * value or the suspension marker, returned unchanged for the caller to handle.
 */
fun <R, T> (suspend R.() -> T).invokeWithWrappedCompletion(receiver: R, completion: Continuation<T>): Any? {
    val context = completion.context
    val wrapped = if (context === EmptyCoroutineContext) {
        RestrictedWrapperContinuation(completion)
    } else {
        WrapperContinuation(completion, context)
    }
    @Suppress("UNCHECKED_CAST")
    return (this as Function2<R, Continuation<T>, Any?>).invoke(receiver, wrapped as Continuation<T>)
}
