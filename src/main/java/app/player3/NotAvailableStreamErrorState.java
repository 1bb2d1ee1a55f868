/*
 * A singleton state marker whose flag is true. Equality, hash code and text are fixed for the
 * class, so instances differ only by identity.
 */
package app.player3;

public final class NotAvailableStreamErrorState extends StateWithFlag {
    public static final NotAvailableStreamErrorState INSTANCE = new NotAvailableStreamErrorState(true);

    public NotAvailableStreamErrorState(boolean flag) {
        super(flag);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Any instance counts as equal whatever its flag, which keeps equals in line with the
        // constant hash.
        return !(obj instanceof NotAvailableStreamErrorState) ? false : true;
    }

    public int hashCode() {
        return -1622067087;
    }

    public String toString() {
        return "NotAvailableStreamError";
    }
}
