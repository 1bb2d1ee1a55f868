package app.player3

import app1001.common.domain.model.MediaAsset

/** No media to set up: the player waits, with no error shown. */
object IdleState : StateWithFlag(false)

/** The asset's cue points are set up; it is ready to be loaded. */
data class ReadyState(val asset: MediaAsset) : StateWithFlag(false)
