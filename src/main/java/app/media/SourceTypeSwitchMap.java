/*
 * Builds at class load a table mapping SourceType ordinals 0, 1 and 2 to switch labels 1, 2 and 3.
 */
package app.media;

import android.os.Parcelable;

import com.bitmovin.player.api.source.SourceType;

// Ordinal lookup table for switches over SourceType.
public abstract class SourceTypeSwitchMap {

    public static final int[] sourceTypeCases;

    static {
        // Sized from values().length; any further ordinal, or a slot whose CREATOR read throws
        // NoSuchFieldError, stays 0 and reaches a switch's default.
        int[] typeCases = new int[SourceType.values().length];
        try {
            Parcelable.Creator<SourceType> creator = SourceType.CREATOR;
            typeCases[0] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            Parcelable.Creator<SourceType> creator = SourceType.CREATOR;
            typeCases[1] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            Parcelable.Creator<SourceType> creator = SourceType.CREATOR;
            typeCases[2] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        sourceTypeCases = typeCases;
    }
}
