/*
 * Builds a lookup table, sized to the number of AdSourceType values, that turns a value's position
 * into a switch case number from 1 to 4.
 */
package ads;

import app.advertising.AdSourceTypeCompanion;

import com.bitmovin.player.api.advertising.AdSourceType;

public abstract class AdSourceTypeMapping {
    public static final int[] $SwitchMap$com$bitmovin$player$api$advertising$AdSourceType;

    static {
        // Positions 0, 1, 3 and 2 receive 1, 2, 3 and 4 in that order, and an unwritten slot stays
        // 0. Each write sits in its own try, so a NoSuchFieldError raised while reading
        // AdSourceType.Companion leaves only that slot at 0 and the rest are still filled.
        int[] mapping = new int[AdSourceType.values().length];
        try {
            AdSourceTypeCompanion companion = AdSourceType.Companion;
            mapping[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            AdSourceTypeCompanion companion = AdSourceType.Companion;
            mapping[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            AdSourceTypeCompanion companion = AdSourceType.Companion;
            mapping[3] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            AdSourceTypeCompanion companion = AdSourceType.Companion;
            mapping[2] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$bitmovin$player$api$advertising$AdSourceType = mapping;
    }
}
