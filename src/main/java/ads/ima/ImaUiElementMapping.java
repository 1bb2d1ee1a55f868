/*
 * Builds a table keyed by ImaUiElement ordinal in which ordinal 0 maps to label 1, ordinal 1 maps
 * to label 2, and any further ordinal stays 0.
 */
package ads.ima;

import android.os.Parcelable;

import com.bitmovin.player.api.advertising.ima.ImaUiElement;

/** Ordinal lookup table for switch statements over {@link ImaUiElement}. */
public abstract class ImaUiElementMapping {
    public static final int[] $SwitchMap$com$bitmovin$player$api$advertising$ima$ImaUiElement;

    static {
        int[] is = new int[ImaUiElement.values().length];
        try {
            // Reading CREATOR guards each write, so a NoSuchFieldError skips only that slot; both
            // fixed writes need at least two constants.
            Parcelable.Creator<ImaUiElement> creator = ImaUiElement.CREATOR;
            is[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            Parcelable.Creator<ImaUiElement> creator = ImaUiElement.CREATOR;
            is[1] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$bitmovin$player$api$advertising$ima$ImaUiElement = is;
    }
}
