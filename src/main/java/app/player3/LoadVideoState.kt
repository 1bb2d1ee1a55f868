/*
 * Declares a state that carries the media asset to load, with its flag set to false.
 */
package app.player3

import app1001.common.domain.model.MediaAsset

data class LoadVideo(val video: MediaAsset) : StateWithFlag(false)
