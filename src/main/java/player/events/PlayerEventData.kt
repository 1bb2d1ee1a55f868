package player.events

/**
 * Base of the events that carry a data payload (impression, licence, metadata, seek, playlist).
 */
typealias PlayerEventData = com.bitmovin.player.api.event.PlayerEvent
