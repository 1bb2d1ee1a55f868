package player.events

/**
 * Root of every event the player posts on its event bus: the SDK's event root, whose timestamp the
 * bus stamps when it hands the event to a subscriber.
 */
typealias PlayerEvent = com.bitmovin.player.api.event.Event
