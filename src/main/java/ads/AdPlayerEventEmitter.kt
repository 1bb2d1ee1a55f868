/*
 * Turns ad player callbacks into events posted on the shared EventEmitter. sourceLoaded gates
 * play-pause: onSourceLoaded clears it and onReady sets it. Play-pause callbacks between a new
 * source and its first ready are therefore dropped.
 */
package ads

import com.bitmovin.player.api.source.SourceConfig
import eventbus.EventEmitter

class AdPlayerEventEmitter constructor(
    val eventEmitter: EventEmitter,
) : PlayerBridge {

    var sourceLoaded = false

    override fun onPlayPause(time: Double) {
        if (sourceLoaded) {
            val playingStateTime = E7.Z_2(time)
            eventEmitter.post(playingStateTime)
        }
    }

    override fun onReady(time: Double) {
        val playEvent = E7.X_2(time)
        eventEmitter.post(playEvent)
        // The flag is set after the ready event is posted, so that event always comes before any
        // play-pause event for the source.
        sourceLoaded = true
    }

    override fun onEnded() {
        val endedEvent = E7.j0_2()
        eventEmitter.post(endedEvent)
    }

    override fun onPause() {

    }

    override fun onSourceLoaded(sourceConfig: SourceConfig) {
        sourceLoaded = false
    }

    override fun onVolumeChanged(level: Double) {

    }

    override fun onWarning(warning: v7.f_2) {

    }

    override fun onPositionChanged(time: Double) {
        val positionEvent = E7.k0_2(time)
        eventEmitter.post(positionEvent)
    }

    override fun onPaused(time: Double) {
        val pausedEvent = E7.T_2(time)
        eventEmitter.post(pausedEvent)
    }

    override fun onDestroyed() {

    }

    override fun onPlay() {
        val playEvent = E7.i0_2()
        eventEmitter.post(playEvent)
    }
}
