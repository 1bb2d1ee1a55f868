/*
 * Same ordinal table as ConnectionStateSwitchMap, kept as its own copy: slots 3, 0, 1 and 2 get 1
 * to 4, and the rest stay 0.
 */
package app.live.sync;

import volume.ConnectionState;

public abstract class ConnectionStateSwitchMapAlt {

    public static final int[] CONNECTION_STATE_ORDINALS;

    static {
        // indices are enum ordinals resolved at build time
        int[] iArr = new int[ConnectionState.values().length];
        // A NoSuchFieldError on ConnectionState.Disconnected skips that write and leaves 0. The
        // enum needs at least four constants for slot 3 to exist.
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
