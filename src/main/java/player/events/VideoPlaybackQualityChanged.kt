/*
 * Player event reporting the old and new video playback quality, where either may be null.
 */
package player.events

import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.api.event.PlayerEvent

data class VideoPlaybackQualityChanged(
    val oldVideoQuality : VideoQuality?,
    val newVideoQuality : VideoQuality?,
) : PlayerEvent()
