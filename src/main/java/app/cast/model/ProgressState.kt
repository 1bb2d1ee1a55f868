/*
 * Captures cast playback as a snapshot: the current item, the player state, progress, duration,
 * and the ad and live flags. DEFAULT combines MediaState.EMPTY, PlayerState.UNKNOWN and -1 for
 * both progress and duration.
 */
package app.cast.model

data class ProgressState(
    val mediaData: MediaState,
    val playerState: PlayerState,
    val progress: Long,
    val duration: Long,
    val isPlayingAd: Boolean,
    val isLive: Boolean,
) {

    companion object {
        val DEFAULT: ProgressState =
            ProgressState(MediaState.EMPTY, PlayerState.UNKNOWN, -1, -1, false, false)
    }

    override fun toString(): String {
        return "CastMediaState(mediaData=$mediaData, playerState=$playerState, progress=$progress, duration=$duration, isPLayingAd=$isPlayingAd, isLive=$isLive)"
    }
}
