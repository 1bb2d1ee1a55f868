/*
 * Decides whether one format of a track group is left out, and both the track selector and the
 * source track mapper use it for every format they list.
 */
package app.source.tracks

import androidx.media3.common.C
import cache.SizedCache
import filtering.includes
import mediatracks.MediaTrackGroup
import source.ConfigService
import trackmodel.TrackFilterMode

object TrackFilters {
    @JvmField
    val cache = SizedCache(20)

    @JvmStatic
    fun isFiltered(
        configService: ConfigService,
        trackGroup: MediaTrackGroup,
        trackIndex: Int,
        trackSupport: Int,
    ): Boolean {
        val format = trackGroup.getFormat(trackIndex)
        // Trick-play tracks are always filtered
        if ((format.roleFlags and C.ROLE_FLAG_TRICK_PLAY) == C.ROLE_FLAG_TRICK_PLAY) {
            return true
        }
        // Only audio and video groups have a configurable mode, and other types get None.
        val filterMode =
            when (trackGroup.type) {
                C.TRACK_TYPE_AUDIO -> configService.playerConfig.trackFilterConfig.audioFilterMode
                C.TRACK_TYPE_VIDEO -> configService.playerConfig.trackFilterConfig.videoFilterMode
                else -> TrackFilterMode.None
            }
        // A format is filtered when the mode does not include its renderer support value.
        return !filterMode.includes(trackSupport)
    }
}
