/*
 * Builds a table from PlayerState ordinals to case numbers once, when the class loads.
 */
package app.cast2;

import player.PlayerState;

public abstract class PlayerStateMapping {
    /**
     * Ordinals 0 to 3 map to 1 to 4 in order, so ordinal 2 gives 3; the table's size follows
     * PlayerState.values(), and any later ordinal keeps 0.
     */
    public static final int[] $SwitchMap$player$PlayerState;

    static {
        int[] states = new int[PlayerState.values().length];
        // A NoSuchFieldError from reading $VALUES skips only that entry rather than failing class
        // initialization.
        try {
            PlayerState[] values = PlayerState.$VALUES;
            states[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            PlayerState[] values = PlayerState.$VALUES;
            states[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            PlayerState[] values = PlayerState.$VALUES;
            states[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            PlayerState[] values = PlayerState.$VALUES;
            states[3] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$player$PlayerState = states;
    }
}
