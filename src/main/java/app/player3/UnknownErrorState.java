/*
 * A singleton state marker whose flag is true, with equality by class only and a fixed hash and
 * name.
 */
package app.player3;

public final class UnknownErrorState extends StateWithFlag {
    public static final UnknownErrorState INSTANCE = new UnknownErrorState(true);

    public UnknownErrorState(boolean flag) {
        super(flag);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Any instance equals any other whatever its flag.
        return !(obj instanceof UnknownErrorState) ? false : true;
    }

    public int hashCode() {
        return -1757231073;
    }

    public String toString() {
        return "UnknownError";
    }
}
