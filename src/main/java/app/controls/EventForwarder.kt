/*
 * Adapts untyped listener callbacks into events queued on a WebUiHost, with handling chosen by the
 * integer kind set at construction. Kinds 0 to 2 handle the three cast event types. Device and
 * waiting events may be replaced by copies that name a generic remote device, with the original
 * timestamp carried over. Kinds 0 and 1 also queue an empty EventPayload after the event. Any
 * other kind forwards the event unchanged.
 */
package app.controls

import player.cast.CastPayload
import player.events.CastDeviceEvent
import player.events.CastWaitingForDevice
import player.events.EventPayload
import com.bitmovin.player.api.event.Event

class EventForwarder(private val host: WebUiHost, private val kind: Int) : (Any) -> Unit {
    override fun invoke(o: Any) {
        // Input that is not an Event throws ClassCastException here. An Event of the wrong subtype
        // for kinds 0 and 2 throws at the later casts.
        val event = o as Event
        when (kind) {
            0 -> {
                var casted = event as CastDeviceEvent
                // Only events with no cast payload are rebuilt, so an event that already carries a
                // payload is forwarded as it came.
                if (casted.castPayload == null) {
                    casted = CastDeviceEvent("remote device").apply {
                        timestamp = event.timestamp
                    }
                }
                host.enqueueEvent(casted)
                // Enqueued after the cast event, so on the page it follows that event.
                host.enqueueEvent(EventPayload())
            }
            1 -> {
                host.enqueueEvent(event)
                host.enqueueEvent(EventPayload())
            }
            2 -> {
                val castEvent = event as CastWaitingForDevice
                val castData = castEvent.castPayload
                // A payload without an error is rewritten to the generic device name, and its data
                // is kept. An errored event is passed on as is.
                val replacement = if (castData.error == null) {
                    CastWaitingForDevice(
                        CastPayload(
                            "remote device",
                            castData.data
                        )
                    ).apply {
                        this.timestamp = event.timestamp
                    }
                } else {
                    castEvent
                }
                // Unlike kinds 0 and 1, no trailing EventPayload is queued.
                host.enqueueEvent(replacement)
            }
            else -> host.enqueueEvent(event)
        }
    }
}
