/*
 * A UiActionList item with no fields. Every instance equals every other and shares the hash code
 * of false.
 */
package app.player3;

public final class WatchCreditHidden extends UiActionList {
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WatchCreditHidden)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        return Boolean.hashCode(false);
    }

    public String toString() {
        return "WatchCredit(showButton=false)";
    }
}
