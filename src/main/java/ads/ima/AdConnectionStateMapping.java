/*
 * Builds a table indexed by ConnectionState ordinal: slot 2 holds label 1, slot 3 holds label 2,
 * and every other slot stays 0, which a switch on the table matches to no case.
 */
package ads.ima;

import volume.ConnectionState;

/** Ordinal lookup table for switch statements over {@link ConnectionState}. */
public abstract class AdConnectionStateMapping {
    public static final int[] $SwitchMap$connectivity$ConnectionState;

    static {
        int[] is = new int[ConnectionState.values().length];
        try {
            ConnectionState state = ConnectionState.Disconnected;
            is[2] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ConnectionState state = ConnectionState.Disconnected;
            is[3] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$connectivity$ConnectionState = is;
    }
}
