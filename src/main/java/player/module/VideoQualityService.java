/*
 * Disposable service type whose AUTO_TRACK_FORMAT is a VideoQuality labelled "auto" with -1
 * numeric fields.
 */
package player.module;

public interface VideoQualityService extends lifecycle.Disposable {
    com.bitmovin.player.api.media.video.quality.VideoQuality AUTO_TRACK_FORMAT = new com.bitmovin.player.api.media.video.quality.VideoQuality("auto", "auto", -1, -1, -1, null, -1.0F, -1, -1);

}
