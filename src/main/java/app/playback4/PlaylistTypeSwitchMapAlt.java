/*
 * Same table as PlaylistTypeSwitchMap: slot 1 holds 1, the rest 0, and it needs at least two
 * PlaylistType constants.
 */
package app.playback4;

import app.playlist.PlaylistType;

// Ordinal lookup table for switch statements over PlaylistType.
public abstract class PlaylistTypeSwitchMapAlt {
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
