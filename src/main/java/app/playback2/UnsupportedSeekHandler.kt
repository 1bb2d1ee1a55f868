/*
 * Answers every position change by reporting seek as unsupported, ignoring both the source and the
 * position.
 */
package app.playback2

import app.lifecycle.DurationConverter
import app.playback4.CastMarker
import eventbus.EventEmitter

class UnsupportedSeekHandler(private val eventEmitter: EventEmitter): PositionCallback {

    override fun onPositionChanged(source: CastMarker, position: Double) {
        DurationConverter.reportUnsupported(eventEmitter, "seek")
    }
}
