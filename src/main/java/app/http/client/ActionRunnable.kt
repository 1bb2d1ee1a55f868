/*
 * Runs one of two deferred actions chosen by kind. Kind 0 treats target as an AudioEventDispatcher
 * and stores argument as the player's audio format. It then reports the change through the
 * analytics collector, with extra as the decoder reuse evaluation. Any other kind treats target as
 * a BillingClientManager and launches a billing flow, with argument as the activity and extra as
 * the payload.
 */
package app.http.client

import analytics.FormatChangedEvent
import androidx.media3.common.Format
import app.billing.BillingClientManager
import app.support.util.ActionPayload
import audio.AudioEventDispatcher
import exoplayer.DecoderReuseEvaluation
import ui.HostActivity

class ActionRunnable(
    @JvmField
    val target: Any,
    @JvmField
    val kind: Int,
    @JvmField
    val argument: Any?,
    @JvmField
    val extra: Any?,
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val dispatcher = target as AudioEventDispatcher
                val sdkInt = timing.CastEvent.SDK_INT
                val player = dispatcher.listener.player
                val format = argument as Format?
                player.audioFormat = format
                val analyticsCollector = player.analyticsCollector
                val eventTime = analyticsCollector.generateReadingEventTime()
                analyticsCollector.sendEvent(eventTime, 1009, FormatChangedEvent(eventTime, format, extra as DecoderReuseEvaluation?, 1))
            }
            else -> {
                // These casts throw ClassCastException if target, argument or extra do not match
                // the kind.
                val client = target as BillingClientManager
                client.launchBillingFlow2(argument as HostActivity, extra as ActionPayload)
            }
        }
    }
}
