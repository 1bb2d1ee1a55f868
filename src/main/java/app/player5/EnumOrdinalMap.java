/*
 * Builds two ordinal-to-case tables, one for DisplayMode and one for ScaleMode, once when the
 * class loads.
 */
package app.player5;

import config.DisplayMode;
import config.ScaleMode;

public abstract class EnumOrdinalMap {
    /**
     * Ordinal 0 gives 1 and ordinal 1 gives 2, while any further ordinal keeps 0.
     */
    public static final int[] $SwitchMap$config$DisplayMode;
    /**
     * Ordinal 2 gives 1 and ordinal 1 gives 2, while ordinal 0 keeps 0, which matches no case.
     */
    public static final int[] $SwitchMap$config$ScaleMode;

    static {
        int[] displayModes = new int[DisplayMode.values().length];
        // A NoSuchFieldError while reading the enum constant skips only that entry rather than
        // failing class initialization.
        try {
            DisplayMode mode = DisplayMode.None;
            displayModes[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            DisplayMode mode = DisplayMode.None;
            displayModes[1] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$config$DisplayMode = displayModes;
        int[] scaleModes = new int[ScaleMode.values().length];
        try {
            ScaleMode mode = ScaleMode.Fit;
            scaleModes[2] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ScaleMode mode = ScaleMode.Fit;
            scaleModes[1] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$config$ScaleMode = scaleModes;
    }
}
