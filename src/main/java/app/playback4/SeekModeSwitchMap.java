/*
 * Maps SeekMode ordinals 0, 3, 1, 2 to 1, 2, 3, 4, so the switch case numbers follow that order
 * rather than ordinal order.
 */
package app.playback4;

import android.os.Parcelable;

import com.bitmovin.player.api.SeekMode;

// Ordinal lookup table for switch statements over SeekMode.
public abstract class SeekModeSwitchMap {
    public static final int[] $SwitchMap$com$bitmovin$player$api$SeekMode;

    static {
        // Needs at least four SeekMode constants; each try reads SeekMode.CREATOR, and a
        // NoSuchFieldError there leaves that slot at 0.
        int[] is = new int[SeekMode.values().length];
        try {
            Parcelable.Creator<SeekMode> creator = SeekMode.CREATOR;
            is[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            Parcelable.Creator<SeekMode> creator = SeekMode.CREATOR;
            is[3] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            Parcelable.Creator<SeekMode> creator = SeekMode.CREATOR;
            is[1] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            Parcelable.Creator<SeekMode> creator = SeekMode.CREATOR;
            is[2] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$bitmovin$player$api$SeekMode = is;
    }
}
