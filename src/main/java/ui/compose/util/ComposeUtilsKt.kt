/*
 * Compose helpers, bit packing, scroll clamping, window listeners and server-call error handling.
 * On failure, handleFailure logs through logRequestFailure inside the call's MDC block, maps the
 * cause to a status and hands it to respondWithError, which sends it only if no status is set yet.
 * Window.listeners shares a weak, lock-guarded wrapper cache through WindowCallbackWrapper.
 */
package ui.compose.util

import android.view.Window
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.hilt.navigation.compose.hiltViewModel
import app.settings.SettingsViewModel
import app.theme2.LocalColors
import app.theme2.ProvideColors
import app1001.common.domain.model.cms.Page
import callbacks.WindowCallbackWrapper
import calls.ServerCall
import calls.respond
import channels.ChannelIOException
import diagnostics.mdcProvider
import engine.EngineEnvironment
import engine.ResponseAlreadySentException
import http.StatusCode
import kotlinx.coroutines.TimeoutCancellationException
import listeners.WindowListeners
import requests.BadRequestException
import requests.toLogString
import java.io.IOException
import java.lang.ref.WeakReference
import java.nio.channels.ClosedChannelException
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeoutException

@Composable
fun ProfileScreen(
    page: Page,
    viewModel: SettingsViewModel = hiltViewModel(),
    navigate: () -> Unit,
    onEvent: () -> Unit,
) {
    val states by viewModel.states.collectAsState()

    // Keyed on the actions flow; each emitted action only triggers onEvent, and its value is
    // discarded.
    LaunchedEffect(viewModel.actions) {
        viewModel.actions.collect {
            onEvent()
        }
    }
    val colors = LocalColors.current
    ProvideColors(colors.withOverrides(page.colorsMap)) {
        ScreenContent(navigate, states, viewModel::processEvent)
    }
}

@Composable
fun LabeledSection(
    title: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // clickable comes before padding, so taps on the padding count too.
    Row(
        modifier =
            modifier
                .fillMaxWidth()
                .clickable(onClick = onClick)
                .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ConstraintLayout(modifier = Modifier.fillMaxWidth()) {
            AppText.Body.Large(title)
        }
    }
}

// Packs v into the high 32 bits; the low 32 bits stay zero.
fun packInt(v: Int): Long = (v.toLong() shl 32) or (0L and 0xffffffff)


fun packFloats(val1: Float, val2: Float): Long {
    // Masking matters because toLong sign-extends: val2 = -0f has raw bits 0x80000000, which would
    // otherwise fill the high half.
    return (val1.toRawBits().toLong() shl 32) or (val2.toRawBits().toLong() and 0xffffffff)
}

// Request error handling

fun EngineEnvironment.logRequestFailure(call: ServerCall, cause: Throwable) {
    try {
        val status = call.response.status() ?: "Unhandled"
        // Rendering the request can throw; the error text then stands in for the URL so logging
        // still goes ahead.
        val requestUrl = try {
            call.request.toLogString()
        } catch (e: Throwable) {
            "(request error: $e)"
        }

        var msg = "$status: $requestUrl. Exception ${cause::class}: ${cause.message}"
        // Cancellation, closed-channel, I/O and bad-request causes go to debug with the full
        // message; all others are logged as errors with status, URL and cause only.
        if (
            cause is CancellationException ||
            cause is ClosedChannelException ||
            cause is ChannelIOException ||
            cause is IOException
            || cause is BadRequestException
        ) {
            log.debug(msg, cause)
        } else {
            log.error("$status: $requestUrl", cause)
        }
    } catch (ignore: OutOfMemoryError) {
        // Out of memory while logging: retry with a shorter message, then fall back to stderr.
        try {
            log.error(cause.message ?: "Exception of type ${cause::class}", cause)
        } catch (ignore2: OutOfMemoryError) {
            System.err.print("OutOfMemoryError: ")
            System.err.print(cause.message)
            System.err.print("\n")
        }
    }
}

/**
 * With childSize < offset and after false, the result is viewportSize - childSize if the child
 * fits, else 0 when offset - childSize <= viewportSize, else viewportSize. With after true, it is
 * viewportSize if offset - childSize exceeds it, else offset - childSize for a child larger than
 * the viewport, else viewportSize - childSize. Viewport 100, child 40, offset 70 gives 60 both
 * ways.
 */
fun coerceScrollOffset(viewportSize: Int, childSize: Int, offset: Int, after: Boolean): Int {
    // Offset 30 and child 50 give 0 with after, else -20.
    if (childSize >= offset) return if (after) 0 else offset - childSize

    if (if (!after) childSize <= viewportSize else offset - childSize > viewportSize) {
        if (!after) return viewportSize - childSize
    } else {
        if (if (after) childSize > viewportSize else offset - childSize <= viewportSize) {
            return if (!after) 0 else offset - childSize
        }
        if (after) return viewportSize - childSize
    }
    return viewportSize
}

// GRAPHICS
/**
 * Optimal variant of conditional modifier. Prevents creating useless modifier nodes.
 */
fun Modifier.withAlpha(alpha: Float): Modifier {
    // Any value other than exactly 1f, even 0, adds a layer that clips.
    return if (alpha == 1f) this else graphicsLayer(alpha = alpha, clip = true)
}

/**
 * Listeners of this window. On first access the window callback gets wrapped,
 * unless the window has no callback.
 */
val Window.listeners: WindowListeners
    get() {
        // One lock around the check and the install stops two first accesses from wrapping the
        // callback twice.
        synchronized(WindowCallbackWrapper.lock) {
            val cache = WindowCallbackWrapper.callbackCache
            // A collected wrapper counts as missing, so the current callback is wrapped again.
            val existing = cache[this]?.get()
            if (existing == null) {
                val currentCallback = callback
                // With no callback nothing is cached, so every such access gets a new
                // WindowListeners.
                return if (currentCallback == null) {
                    WindowListeners()
                } else {
                    val wrapper = WindowCallbackWrapper(currentCallback)
                    callback = wrapper
                    cache[this] = WeakReference(wrapper)
                    wrapper.listeners
                }
            }
            return existing.listeners
        }
    }

suspend fun handleFailure(call: ServerCall, cause: Throwable) {
    call.application.mdcProvider.withMdcBlock(call) {
        call.application.environment.logRequestFailure(call, cause)
    }
    // The null from else falls through the elvis to InternalServerError.
    val body = when (cause) {
        is BadRequestException -> StatusCode.BadRequest
        is TimeoutException, is TimeoutCancellationException -> StatusCode.GatewayTimeout
        else -> null
    } ?: StatusCode.InternalServerError
    respondWithError(call, body)
}

suspend fun respondWithError(call: ServerCall, body: StatusCode) {
    try {
        if (call.response.status() == null) {
            call.respond(body)
        }
    } catch (ignore: ResponseAlreadySentException) {
    }
}
