package player.events

/**
 * Base of the events about playback, ads and casting that the player itself posts.
 */
typealias PlayerEvent3 = com.bitmovin.player.api.event.PlayerEvent
