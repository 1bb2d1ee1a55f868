package adaptive.track

import app.util3.TrackGroup

/**
 * Points to a single track by its group and index within that group.
 */
data class TrackIdentifier(val trackGroup: TrackGroup, val trackIndex: Int)
