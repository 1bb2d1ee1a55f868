package app.player.track;

import lifecycle.Disposable;

import quality.AudioQualityOption;

public interface QualityConfig extends Disposable {
    /**
     * Placeholder option with id "auto" and zero bitrates, used as the initial selection before
     * real tracks are known.
     */
    public static final AudioQualityOption AUTO_TRACK = new AudioQualityOption("auto", 0, 0, 0, "auto", null);
}
