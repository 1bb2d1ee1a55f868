/*
 * Builds a static int lookup table for SourceType values.
 */
package app.playback3;

import android.os.Parcelable;

import com.bitmovin.player.api.source.SourceType;

public abstract class SourceTypeIndex {
    public static final int[] $SwitchMap$com$bitmovin$player$api$source$SourceType;

    static {
        // Sized to the number of SourceType constants; every slot not set below stays 0.
        int[] is = new int[SourceType.values().length];
        try {
            Parcelable.Creator<SourceType> creator = SourceType.CREATOR;
            // Each try reads SourceType.CREATOR and fills one slot; slots 0 to 3 get 1 to 4. A
            // NoSuchFieldError leaves only that slot at 0 and lets the others still be filled.
            is[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            Parcelable.Creator<SourceType> creator = SourceType.CREATOR;
            is[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            Parcelable.Creator<SourceType> creator = SourceType.CREATOR;
            is[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            Parcelable.Creator<SourceType> creator = SourceType.CREATOR;
            is[3] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$bitmovin$player$api$source$SourceType = is;
    }
}
