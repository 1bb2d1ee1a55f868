/*
 * Turns cast session callbacks into analytics events. Each event is built inside analytics.track's
 * lambda by setting its name and adding string properties. The device name and cast state
 * callbacks send nothing.
 */
package player

import app.analytics4.EventDispatcher
import app.cast.CastConnectionInfo
import app.cast.CastEventListener
import app.cast.CastSessionSummary

/**
 * An Activity's cast listener (CastDelegate delegates to it): reports each cast session's start and
 * end to the app's analytics; [castCheck] answers onCastEnabled ([PlayerDefaults.DEFAULT]: not handled).
 */
class PlayerAnalytics(private val analytics: EventDispatcher, private val castCheck: (Boolean) -> Boolean) : CastEventListener {

    override fun onSessionEnded(summary: CastSessionSummary) = analytics.track {
        it.name = "cast_session_ended"
        // Content id, title and source surface are added only when the summary has them, so an
        // ended event can lack fields that a started event always carries.
        summary.content?.let { c -> it.putProperty("content_id", c.id); it.putProperty("content_title", c.title) }
        summary.sourceSurface?.let { s -> it.putProperty("cast_source_surface", s) }
        it.putProperty("cast_device_name", summary.deviceName)
        // The duration is written as its decimal string, for example "95".
        it.putProperty("cast_duration_seconds", summary.durationSeconds.toString())
    }

    override fun onConnectionInfo(info: CastConnectionInfo) = analytics.track {
        it.name = "cast_session_started"
        it.putProperty("content_id", info.trigger.id)
        it.putProperty("content_title", info.trigger.title)
        it.putProperty("cast_source_surface", info.sourceSurface)
        it.putProperty("cast_device_name", info.deviceName)
        // The device type is the fixed value "chromecast", whatever device the connection info
        // names.
        it.putProperty("cast_device_type", "chromecast")
    }

    /**
     * This callback and the state callback below produce no event.
     */
    override fun onCastDeviceName(deviceName: String) {}

    override fun onCastStateChanged(state: Int) {}

    override fun onCastEnabled(isConnected: Boolean) = castCheck(isConnected)
}
