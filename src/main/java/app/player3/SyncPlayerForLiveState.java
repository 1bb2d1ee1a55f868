/*
 * A singleton state marker whose flag is false, with equality by class only and a fixed hash and
 * name.
 */
package app.player3;

public final class SyncPlayerForLiveState extends StateWithFlag {
    public static final SyncPlayerForLiveState INSTANCE = new SyncPlayerForLiveState(false);

    public SyncPlayerForLiveState(boolean flag) {
        super(flag);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Every instance equals every other whatever its flag, in line with the constant hash
        // code.
        return !(obj instanceof SyncPlayerForLiveState) ? false : true;
    }

    public int hashCode() {
        return 1658636472;
    }

    public String toString() {
        return "SyncPlayerForLive";
    }
}
