/*
 * Builds a static int lookup table for ConnectionState values.
 */
package app.player.track;

import volume.ConnectionState;

public abstract class ConnectionStateIndex {
    public static final int[] $SwitchMap$connection$ConnectionState;

    static {
        // Sized to the number of ConnectionState constants; unset slots stay 0.
        int[] is = new int[ConnectionState.values().length];
        try {
            ConnectionState state = ConnectionState.Disconnected;
            // Each try reads ConnectionState.Disconnected and fills one slot: slot 3 gets 1, slots
            // 0, 1 and 2 get 2, 3 and 4. A NoSuchFieldError leaves only that slot at 0.
            is[3] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ConnectionState state = ConnectionState.Disconnected;
            is[0] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ConnectionState state = ConnectionState.Disconnected;
            is[1] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ConnectionState state = ConnectionState.Disconnected;
            is[2] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$connection$ConnectionState = is;
    }
}
