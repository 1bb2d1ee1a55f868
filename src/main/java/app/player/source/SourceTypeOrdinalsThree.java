/*
 * Static table filled once at class load. Ordinals 0 to 2 map to cases 1 to 3, and any higher
 * ordinal keeps the array's default of 0.
 */
package app.player.source;

import android.os.Parcelable;

import com.bitmovin.player.api.source.SourceType;

// Maps SourceType ordinals to switch case indices.
public abstract class SourceTypeOrdinalsThree {
    public static final int[] $SwitchMap$com$bitmovin$player$api$source$SourceType;

    static {
        // Sized from the runtime enum, so the table covers every constant present at run time.
        int[] mapping = new int[SourceType.values().length];
        // Each assignment is guarded separately, so a NoSuchFieldError leaves only its own slot at
        // 0.
        try {
            Parcelable.Creator<SourceType> creator = SourceType.CREATOR;
            mapping[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            Parcelable.Creator<SourceType> creator = SourceType.CREATOR;
            mapping[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            Parcelable.Creator<SourceType> creator = SourceType.CREATOR;
            mapping[2] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$bitmovin$player$api$source$SourceType = mapping;
    }
}
