package app.player3;

/**
 * The watch-credits action with its button shown; the counterpart of WatchCreditHidden. Every
 * instance is equal to every other.
 */
public final class WatchCreditVisible extends UiActionList {
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj instanceof WatchCreditVisible;
    }

    public int hashCode() {
        return Boolean.hashCode(true);
    }

    public String toString() {
        return "WatchCredit(showButton=true)";
    }
}
