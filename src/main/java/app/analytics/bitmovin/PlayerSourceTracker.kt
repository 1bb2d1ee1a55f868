/*
 * Keeps one analytics emitter attached to a player and to every source the player adds.
 * Construction binds the emitter and then registers the event handlers. An added source gets its
 * analytics object. That object's source and metadata are stored in a map reached through the
 * emitter's match state, and the object is pointed at this emitter. Deep links, playlist
 * transitions and VR stereo changes call detachSource, and destroying the player unbinds it from
 * the emitter.
 */
package app.analytics.bitmovin

import schedule.MatchScheduleState
import media.MediaSource
import playback.PlaybackError
import app.media.MediaUtils
import app.playerdata.LambdaDispatcher
import app.player2.PlayerImpl
import tracking.Tracker
import com.bitmovin.analytics.api.SourceMetadata
import emitters.PlayerEmitter
import player.events.DeepLinkEvent
import player.events.PlayerDestroyEvent
import player.events.VrStereoChanged
import player.events.PlaylistTransitionData
import player.events.SourceAdded
import player.events.SourceRemoved
import java.util.concurrent.ConcurrentHashMap

class PlayerSourceTracker(
        val player : PlayerImpl,
        val emitter: PlayerEmitter
) : Tracker {

    init {
        // This runs before any handler is registered, so the emitter has the player even if no
        // event ever fires.
        emitter.setPlayer(player)

        player.addEventHandler(SourceAdded::class) {
            val source = it.source
            val analytics = MediaUtils.getOrCreateAnalytics(source)
            val key = analytics.source
            val value = analytics.metadata

            // These are hard casts: if the match state or its error has another type, the handler
            // throws ClassCastException. Adding the same source again replaces its map entry.
            val metadata = emitter.matchState as MatchScheduleState
            ((metadata.playbackError as PlaybackError).sourceMetadata as ConcurrentHashMap<MediaSource, SourceMetadata?>)
                .put(key, value)
            // The emitter is assigned only after the metadata entry is stored.
            analytics.emitter = emitter
        }

        player.addEventHandler(SourceRemoved::class, LambdaDispatcher(22))

        // Deep links, playlist transitions and VrStereoChanged all rebind the emitter to the current
        // source.
        player.addEventHandler(DeepLinkEvent::class) {
            detachSource()
        }

        player.addEventHandler(PlaylistTransitionData::class) {
            detachSource()
        }

        player.addEventHandler(VrStereoChanged::class) {
            detachSource()
        }

        player.addEventHandler(PlayerDestroyEvent::class) {
            // After this, the emitter keeps no player until something binds one again.
            emitter.setPlayer(null)
        }
    }

    // Makes sure the current source has its tracker, then binds the player again
    fun detachSource(){
        // The source is read at call time, so after a transition it is the new one. A null source
        // skips the lookup but still rebinds the player.
        val source = player.source
        if(source != null){
            MediaUtils.getOrCreateAnalytics(source)
        }

        emitter.setPlayer(player)
    }
}
