/*
 * A singleton state marker whose flag is false, with equality, hashing and text fixed for the
 * whole class.
 */
package app.player3;

public final class CheckBufferForConnectionError extends StateWithFlag {
    public static final CheckBufferForConnectionError INSTANCE = new CheckBufferForConnectionError(false);

    public CheckBufferForConnectionError(boolean flag) {
        super(flag);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Any two instances are equal whatever their flag, which matches the fixed hash code, so a
        // copy built with true still equals INSTANCE.
        return !(obj instanceof CheckBufferForConnectionError) ? false : true;
    }

    public int hashCode() {
        return 620463400;
    }

    public String toString() {
        return "CheckBufferForConnectionError";
    }
}
