package player.events

/**
 * Root of every event the player posts on its event bus; [createdAt] is stamped when the event is
 * handed to a subscriber.
 */
abstract class PlayerEvent {
    var createdAt: Long = System.currentTimeMillis()
}
