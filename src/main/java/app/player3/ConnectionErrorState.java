/*
 * A singleton state marker whose flag is true. Its equality, hash code and text are fixed for the
 * class.
 */
package app.player3;

public final class ConnectionErrorState extends StateWithFlag {
    public static final ConnectionErrorState INSTANCE = new ConnectionErrorState(true);

    public ConnectionErrorState(boolean flag) {
        super(flag);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Only the class is compared, so every instance equals INSTANCE even if it was built with
        // false.
        return !(obj instanceof ConnectionErrorState) ? false : true;
    }

    public int hashCode() {
        return 1194628585;
    }

    public String toString() {
        return "ConnectionError";
    }
}
