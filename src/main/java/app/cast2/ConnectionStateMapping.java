/*
 * Builds a lookup table from ConnectionState ordinals to small case numbers, filled once when the
 * class loads.
 */
package app.cast2;

import volume.ConnectionState;

public abstract class ConnectionStateMapping {
    /**
     * Indexed by ordinal: ordinal 3 gives 1, 0 gives 2, 2 gives 3 and 1 gives 4, while any other
     * ordinal keeps 0.
     */
    public static final int[] $SwitchMap$connection$ConnectionState;

    static {
        int[] states = new int[ConnectionState.values().length];
        // Each entry sits in its own try, so a NoSuchFieldError from reading the enum constant
        // skips only that entry instead of failing class initialization.
        try {
            ConnectionState state = ConnectionState.Disconnected;
            states[3] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ConnectionState state = ConnectionState.Disconnected;
            states[0] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ConnectionState state = ConnectionState.Disconnected;
            states[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ConnectionState state = ConnectionState.Disconnected;
            states[1] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$connection$ConnectionState = states;
    }
}
