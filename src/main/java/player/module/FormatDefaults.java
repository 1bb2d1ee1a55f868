/*
 * Re-exports VideoQualityService.AUTO_TRACK_FORMAT; both names refer to one object.
 */
package player.module;

public abstract class FormatDefaults {
    public static final com.bitmovin.player.api.media.video.quality.VideoQuality AUTO_FORMAT = VideoQualityService.AUTO_TRACK_FORMAT;
}
