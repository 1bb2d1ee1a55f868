/*
 * Identifies the diagnostics SDK with one shared instance, DIAGNOSTICS, and names it "Diagnostics"
 * when printed.
 */
package analytics.core;

public final class DiagnosticsIdentifier extends SdkIdentifier {
    public static final DiagnosticsIdentifier DIAGNOSTICS = new DiagnosticsIdentifier("diagnostics.androidSDK");

    public DiagnosticsIdentifier(String identifier) {
        super(identifier);
    }

    /**
     * Equality ignores the identifier string, so any two instances of this class are equal; the
     * fixed hash code keeps that consistent in hash-based collections.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DiagnosticsIdentifier)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return 1333676177;
    }

    @Override
    public final String toString() {
        return "Diagnostics";
    }
}
