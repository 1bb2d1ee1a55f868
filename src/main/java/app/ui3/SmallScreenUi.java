/*
 * Singleton identifier wrapping a fixed factory-method string. Equality treats any two
 * SmallScreenUi instances as equal whatever their string, and this matches the constant hashCode.
 */
package app.ui3;

import analytics.core.SdkIdentifier;

public final class SmallScreenUi extends SdkIdentifier {
    public static final SmallScreenUi INSTANCE = new SmallScreenUi("bitmovin.playerui.UIFactory.buildDefaultSmallScreenUI");

    public SmallScreenUi(String s) {
        super(s);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SmallScreenUi)) {
            return false;
        }
        // Reached for any other SmallScreenUi, even one built with a different string.
        return true;
    }

    @Override
    public int hashCode() {
        // Constant, so all equal instances hash alike, as equals requires.
        return 679778478;
    }

    @Override
    public String toString() {
        return "SmallScreenUi";
    }
}
