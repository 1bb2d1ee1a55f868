/*
 * Disposable type that also exposes one shared audio quality whose id and label are both auto.
 */
package app.player.track;

import lifecycle.Disposable;

import com.bitmovin.player.api.media.audio.quality.AudioQuality;

public interface QualityConfig extends Disposable {
    public static final AudioQuality AUTO_TRACK = new AudioQuality("auto", "auto", 0, 0, 0, null);
}
