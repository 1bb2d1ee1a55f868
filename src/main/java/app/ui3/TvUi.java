/*
 * Singleton identifier wrapping a fixed factory-method string, where every TvUi equals every other
 * TvUi and all share one constant hash code.
 */
package app.ui3;

import analytics.core.SdkIdentifier;

public final class TvUi extends SdkIdentifier {
    public static final TvUi INSTANCE = new TvUi("bitmovin.playerui.UIFactory.buildDefaultTvUI");

    public TvUi(String s) {
        super(s);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TvUi)) {
            return false;
        }
        // Holds for any TvUi, even one built with a different string.
        return true;
    }

    @Override
    public int hashCode() {
        return 111553135;
    }

    @Override
    public String toString() {
        return "TvUi";
    }
}
