package player.events

/**
 * The VR stereo mode was switched on or off.
 */
data class PlayerEvent2(val stereo: Boolean) : PlayerEvent3()
