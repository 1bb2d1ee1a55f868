/*
 * A singleton state marker whose flag is false, compared by class only and given a fixed hash and
 * name.
 */
package app.player3;

public final class LoadingState extends StateWithFlag {
    public static final LoadingState INSTANCE = new LoadingState(false);

    public LoadingState(boolean flag) {
        super(flag);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Every instance is equal to every other whatever its flag.
        return !(obj instanceof LoadingState) ? false : true;
    }

    public int hashCode() {
        return -1042085797;
    }

    public String toString() {
        return "Loading";
    }
}
