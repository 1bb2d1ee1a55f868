/*
 * Lookup from ConnectionState ordinal to case numbers 1 to 4, held in slots 3, 0, 1 and 2; any
 * further slot stays 0.
 */
package app.live.sync;

import volume.ConnectionState;

public abstract class ConnectionStateSwitchMap {

    public static final int[] CONNECTION_STATE_ORDINALS;

    static {
        // indices are enum ordinals resolved at build time
        int[] iArr = new int[ConnectionState.values().length];
        // Each write is skipped, leaving 0, if ConnectionState.Disconnected cannot be resolved.
        // Writing slot 3 needs at least four constants.
        try {
            ConnectionState state = ConnectionState.Disconnected;
            iArr[3] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            ConnectionState state = ConnectionState.Disconnected;
            iArr[0] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            ConnectionState state = ConnectionState.Disconnected;
            iArr[1] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        try {
            ConnectionState state = ConnectionState.Disconnected;
            iArr[2] = 4;
        } catch (NoSuchFieldError unused4) {
        }
        CONNECTION_STATE_ORDINALS = iArr;
    }
}
