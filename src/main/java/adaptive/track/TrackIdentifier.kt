/*
 * Pairs a TrackGroup with the index of one track inside it.
 */
package adaptive.track

import androidx.media3.common.TrackGroup

data class TrackIdentifier(val trackGroup: TrackGroup, val trackIndex: Int)
