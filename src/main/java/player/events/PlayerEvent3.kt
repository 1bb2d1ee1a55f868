package player.events

/**
 * Base of the events about playback, ads and casting that the player itself posts.
 */
abstract class PlayerEvent3 : PlayerEvent()
