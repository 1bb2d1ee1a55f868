/*
 * Sets slot 1 to 1; slot 0 and any later slots stay 0. Needs at least two PlaylistType constants;
 * a NoSuchFieldError on PlaylistType.Playlist leaves slot 1 at 0.
 */
package app.playback4;

import app.playlist.PlaylistType;

// Ordinal lookup table for switch statements over PlaylistType.
public abstract class PlaylistTypeSwitchMap {
    public static final int[] $SwitchMap$app$playlist$PlaylistType;

    static {
        int[] is = new int[PlaylistType.values().length];
        try {
            PlaylistType type = PlaylistType.Playlist;
            is[1] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$playlist$PlaylistType = is;
    }
}
