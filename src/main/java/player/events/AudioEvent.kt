package player.events

/**
 * Base of the events about the audio tracks and audio qualities of a source.
 */
abstract class AudioEvent : PlayerEvent()
