/*
 * A UI action that carries the ad mute value and is compared and hashed by that boolean.
 */
package app.player3;

public final class ToggleAdMuteButtonAction implements UiAction {
    public final boolean adMuteValue;

    public ToggleAdMuteButtonAction(boolean adMuteValue) {
        this.adMuteValue = adMuteValue;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Two actions are equal only when they hold the same adMuteValue, so a true toggle and a
        // false toggle stay distinct as map keys.
        return !(obj instanceof ToggleAdMuteButtonAction) ? false : this.adMuteValue == ((ToggleAdMuteButtonAction) obj).adMuteValue;
    }

    public int hashCode() {
        return Boolean.hashCode(this.adMuteValue);
    }

    public String toString() {
        return "ToggleAdMuteButton(adMuteValue=" + this.adMuteValue + ")";
    }
}
