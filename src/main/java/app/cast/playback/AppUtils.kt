/*
 * Collects top-level helpers for cast error reporting, Compose vertical scrolling, ASCII-first
 * lowercasing, HTTP headers, touch analytics properties and closing resources. None of them keeps
 * state. verticalScroll takes a ScrollState such as the one rememberScrollState returns.
 */
package app.cast.playback

import B7.ErrorCategory
import E7.Warning
import Ra.SavedStateSupport
import W.ComposerEmpty
import W.ComposerImpl
import a.ErrorReporter
import android.content.res.TypedArray
import android.media.MediaDrm
import android.media.MediaMetadataRetriever
import androidx.compose.foundation.ScrollingLayoutElement
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app1001.common.domain.model.HelperUtils
import io.sentry.ISentryLifecycleToken
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit
import app.view.ViewTarget
import eventbus.EventEmitter
import vd.Action2
import w.ScrollState
import w.ScrollStateFactory
import app.http2.HttpRequest
import y.Orientation
import zc.CharSequenceWrapper

const val NO_FLAGS = 0

/**
 * Reports a cast session ended with an error with an [EventEmitter].
 *
 * @param eventEmitter The [EventEmitter].
 * @param errorCode The error code.
 */
fun reportCastError(eventEmitter: EventEmitter, errorCode: Int) {
  // The error code is only interpolated into the message text. Listeners receive it as part of
  // that string, not as a separate value.
  eventEmitter.emit(
    Warning(
      ErrorCategory.RemotePlaybackFailed,
      "The cast session ended with an error code: $errorCode" +
        " See https://developers.google.com/android/reference/com/google/android/gms/cast" +
        "/CastStatusCodes for details."
    )
  )
}

// Remembers a scroll state starting at 0 that is restored from saved state.
fun rememberScrollState(composer: Composer): ScrollState {
  val inputs = arrayOf<Any>()
  val saver = ScrollState.saver
  val changed = (composer as ComposerImpl).changed(0)
  var factory = composer.rememberedValue()
  // The factory is recreated only when the composer reports a change or nothing has been
  // remembered yet. Otherwise recompositions reuse the stored factory.
  if (changed || factory === ComposerEmpty.value) {
    factory = ScrollStateFactory(0, 2)
    composer.updateRememberedValue(factory)
  }
  // rememberRestorable saves and restores the state with ScrollState.saver. The empty inputs array
  // supplies no key that could force a reset.
  return SavedStateSupport.rememberRestorable(inputs, saver, factory as Action2, composer, 0, 4) as ScrollState
}

/**
 * Returns this string with `A`-`Z` lowercased, other ASCII characters unchanged and
 * non-ASCII characters lowercased by [Character.toLowerCase].
 */
fun String.toLowerCaseAscii(): String {
  // Finds the first character the mapping would change; for "abC" this is index 2.
  val firstIndex = indexOfFirst { it.toLowerCaseAsciiChar() != it }
  // When nothing would change, the same instance is returned and nothing is allocated.
  if (firstIndex == -1) {
    return this
  }

  val lastIndex = lastIndex
  return buildString(capacity = this.length) {
    // The unchanged prefix is copied in one call and only the rest is mapped character by
    // character; "abC" becomes "ab" followed by "c".
    append(this@toLowerCaseAscii, 0, firstIndex)
    for (index in firstIndex..lastIndex) {
      append(this@toLowerCaseAscii[index].toLowerCaseAsciiChar())
    }
  }
}

private fun Char.toLowerCaseAsciiChar(): Char = when {
  // Adding 32 turns an uppercase ASCII letter into lowercase; for example, 'A' (65) becomes 'a'
  // (97).
  this in 'A'..'Z' -> this + 32
  this.code < 128 -> this
  else -> Character.toLowerCase(this)
}

fun addHeader(
  request: HttpRequest,
  name: String,
  value: String
) {
  request.headers.append(name, value, true)
}

fun buildTouchEventProps(target: ViewTarget, activityName: String): Map<String, Any?> {
  // Target values are stored as they are, and the map allows null values. Only the source is
  // reformatted: underscores become spaces and each word gets an uppercase first letter, so
  // "jetpack_compose" becomes "Jetpack Compose".
  return mapOf(
    "[Amplitude] Action" to "touch",
    "[Amplitude] Target Class" to target.className,
    "[Amplitude] Target Resource" to target.resourceName,
    "[Amplitude] Target Tag" to target.tag,
    "[Amplitude] Target Text" to target.text,
    "[Amplitude] Target Accessibility Label" to target.accessibilityLabel,
    "[Amplitude] Target Source" to target.source
      .replace("_", " ")
      .split(" ")
      .joinToString(separator = " ") { s ->
        s.replaceFirstChar { it.uppercase() }
      },
    "[Amplitude] Hierarchy" to target.hierarchy,
    "[Amplitude] Screen Name" to activityName,
  )
}

fun String.asCharSequence(): CharSequenceWrapper {
  return CharSequenceWrapper(this)
}

/**
 * Closes the token; when [cause] is given, a failure while closing is attached to it
 * instead of being thrown.
 */
fun ISentryLifecycleToken?.closeQuietly(cause: Throwable?) {
  if (this != null) {
    // When a cause is given, HelperUtils.closeResource does the closing and the function returns
    // without reaching the type-specific branches below.
    if (cause != null) {
      try {
        HelperUtils.closeResource(this)
      } catch (closeException: Throwable) {
        ErrorReporter.attachSuppressed(cause, closeException)
      }
      return
    }
    // Without a cause, the receiver's runtime type picks the cleanup, and any exception it throws
    // reaches the caller.
    if (this is AutoCloseable) {
      this.close()
    } else if (this is ExecutorService) {
      val service: ExecutorService = this
      // The common ForkJoinPool is never shut down here.
      if (service !== ForkJoinPool.commonPool()) {
        var terminated = service.isTerminated
        if (!terminated) {
          service.shutdown()
          var interrupted = false
          // Waits in one-day slices until the service terminates. The first interrupt triggers
          // shutdownNow and later interrupts are ignored. After the loop the thread's interrupt
          // flag is restored so callers still see it.
          while (!terminated) {
            try {
              terminated = service.awaitTermination(1L, TimeUnit.DAYS)
            } catch (interruption: InterruptedException) {
              if (!interrupted) {
                service.shutdownNow()
                interrupted = true
              }
            }
          }
          if (interrupted) {
            Thread.currentThread().interrupt()
          }
        }
      }
    } else if (this is TypedArray) {
      this.recycle()
    } else if (this is MediaMetadataRetriever) {
      this.release()
    } else {
      val drm: Any = this
      // Any receiver that matches none of the earlier types and is not a MediaDrm throws
      // IllegalArgumentException.
      if (drm !is MediaDrm) {
        throw IllegalArgumentException()
      }
      drm.release()
    }
  }
}

/**
 * Builds the a_2.j modifier with vertical orientation and the state's interactionSource, then
 * chains a ScrollingLayoutElement over the same state, so both parts track one ScrollState.
 */
fun Modifier.verticalScroll(state: ScrollState): Modifier =
  androidx.compose.foundation.a_2.j(
    this,
    state,
    Orientation.Vertical,
    true,
    false,
    null,
    state.interactionSource,
    true,
    null,
    null
  ).then(ScrollingLayoutElement(state))
