package player.events

/**
 * Base of the events about the audio tracks and audio qualities of a source.
 */
typealias AudioEvent = com.bitmovin.player.api.event.SourceEvent
