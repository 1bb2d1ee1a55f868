package player.events

import com.bitmovin.player.api.event.PlayerEvent

/**
 * The VR stereo mode was switched on or off.
 */
data class VrStereoChanged(val stereo: Boolean) : PlayerEvent()
