/*
 * Holds one media source, its optional metadata and an emitter that can be set later, which starts
 * as null. On construction it subscribes a handler to load events on the given bus, passing itself
 * and that bus.
 */
package app.analytics.bitmovin

import media.MediaSource
import app.render.RenderHandler
import tracking.Tracker
import com.bitmovin.analytics.api.SourceMetadata
import eventbus.PlayerEventBus
import emitters.PlayerEmitter
import player.events.LoadEvent

class SourceTracker(
        val source: MediaSource,
        val metadata: SourceMetadata?,
        internalEventEmitter: PlayerEventBus
) : Tracker {

    var emitter: PlayerEmitter? = null

    init {
        internalEventEmitter.subscribe(LoadEvent::class, RenderHandler(7, this, internalEventEmitter))
    }
}
