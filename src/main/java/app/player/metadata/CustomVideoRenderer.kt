/*
 * Extends the `j_2` video renderer. `A` fails decoding whose output lags too far behind playback,
 * and `C` can turn a codec discard decision into a forced reuse. `F0` and `Z` send rendered-buffer
 * and fallback events to `onInternalRendererReporting`, and warnings go through `eventEmitter`.
 */
package app.player.metadata

import E7.O_2
import E7.t0_2
import H2.k_2
import H2.o_2
import H2.p
import W2.j_2
import android.content.Context
import android.os.Build
import android.os.Handler
import androidx.media3.common.Format
import com.bitmovin.player.api.DeviceDescription
import app.player6.s_2
import w2.n_2
import w2.x_2

class CustomVideoRenderer(
    val eventEmitter: t8.c_2,
    val devicesThatRequireSurfaceWorkaround: List<DeviceDescription>,
    val onInternalRendererReporting: s_2,
    val forceReuseVideoCodecReasons: Set<u7.a_2>,
    val reuseReasonFilter: Q8.c_2,
    val stuckDetectionEnabled: Boolean,
    context: Context,
    mediaCodecSelector: k_2,
    eventHandler: Handler,
    eventListener: x_2,
) : j_2(
    W2.g_2(context).apply {
        /**
         * The builder is filled from constructor parameters because it is built as the superclass
         * argument, before this class's own properties are initialized.
         */
        b = mediaCodecSelector
        c = 5000L
        d = true
        e = eventHandler
        f = eventListener
        g = 50
    }
) {
    // This is public and mutable. When it is false, `r0` returns false for every codec without
    // calling `C0`.
    var codecReuseEnabled = true

    @Throws(n_2::class)
    override fun A(positionUs: Long, lastProcessedOutputBufferTimeUs: Long, format: Format) {
        // Example: a position of 2,000,000 us with the last output at 1,400,000 us gives a 600,000
        // us gap, which is over the 500,000 us limit. The throw also needs the position to be more
        // than 1,000,000 us past `l_2`. If the last output time equals the long constant, the
        // check is skipped.
        if (stuckDetectionEnabled && lastProcessedOutputBufferTimeUs != -9223372036854775807L &&
            500000 + lastProcessedOutputBufferTimeUs < positionUs && l_2 + 1000000 < positionUs
        ) {
            val gapUs = positionUs - lastProcessedOutputBufferTimeUs
            val codecName = k0?.a_4
            val stuckWarning = t0_2(
                B7.l.General,
                "Video decoder got stuck while using coded $codecName, " +
                        " last processed output buffer time was $gapUs us ago",
            )
            eventEmitter.O(stuckWarning)
            // The warning is emitted before the throw, so it reaches `eventEmitter` even though
            // the exception then leaves this method.
            throw d(
                IllegalStateException("Renderer is stuck, last processed output buffer time was $gapUs us ago"),
                format,
                true,
                4003
            )
        }
    }

    override fun C(codecInfo: o_2, oldFormat: Format, newFormat: Format): w2.h_2 {
        var decoderInitResult = super.C(codecInfo, oldFormat, newFormat)

        val name = codecInfo.a_4
        val reasons = forceReuseVideoCodecReasons
        val originalDecision = decoderInitResult.e
        if (originalDecision != 0) {
            // ORs together the flag of each configured reason. An empty set gives 0, so a nonzero
            // decision is never forced. Example: flags 1 and 4 give 5. A decision of 1 passes the
            // check below, and a decision of 3 does not.
            val possibleFlags = reasons.fold(0) { acc, reason -> acc or Oa.l.h(reason) }
            // Force reuse only when every discard reason is covered by the configured reasons.
            if ((originalDecision or possibleFlags) == possibleFlags) {
                // Only reasons whose whole flag is set in the decision are named in the message.
                val matchingReasons = reasons.filter {
                    val flag = Oa.l.h(it)
                    (originalDecision and flag) == flag
                }
                val message = "Force reusing codec \"$name\" because ForceReuseVideoCodecReason: ${
                    matchingReasons.joinToString(", ")
                }"

                eventEmitter.O(t0_2(B7.l.General, message))

                // Keeps the first three fields and replaces the last two with 2 and 0, so the `d
                // == 0` report below is skipped.
                decoderInitResult = w2.h_2(
                    decoderInitResult.a,
                    decoderInitResult.b,
                    decoderInitResult.c,
                    2,
                    0
                )
            }
        }
        if (decoderInitResult.d == 0) {
            eventEmitter.O(
                O_2("Unable to reuse codec $codecInfo for reasons: ${decoderInitResult.e}")
            )
        }

        return decoderInitResult
    }

    override fun F0(codec: H2.l, index: Int, presentationTimeUs: Long, bufferProcessedRealTimeMs: Long) {
        super.F0(codec, index, presentationTimeUs, bufferProcessedRealTimeMs)
        onInternalRendererReporting.a(b, OutputBufferRendered)
    }

    override fun Z(codecInfo: o_2, error: p, fallbackCodecInfo: o_2?) {
        error.message
        if (fallbackCodecInfo == null) {
            return
        }
        onInternalRendererReporting.a(b, DecoderInitFallback(codecInfo, error, fallbackCodecInfo))
    }

    override fun g0(filters: List<o_2>): List<o_2> {
        // The filter's result is cast unchecked to a list of `o_2`, so a wrong element type only
        // fails later, when an element is used.
        return reuseReasonFilter.invoke(H7.b_2.Video, filters) as List<o_2>
    }

    override fun r0(codecInfo: o_2): Boolean {
        return codecReuseEnabled && C0(codecInfo)
    }

    // Also applies the surface workaround to the configured device models and device names.
    override fun x0(name: String): Boolean {
        // `||` short-circuits, so the device list is scanned only when the superclass returns
        // false. A null build field is compared as "unknown".
        return super.x0(name) || devicesThatRequireSurfaceWorkaround.any { deviceDescription ->
            when (deviceDescription) {
                is DeviceDescription.ModelName -> (Build.MODEL ?: "unknown") == deviceDescription.a
                is DeviceDescription.DeviceName -> (Build.DEVICE ?: "unknown") == deviceDescription.a
            }
        }
    }
}
