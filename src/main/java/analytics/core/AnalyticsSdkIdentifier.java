/*
 * Identifies the analytics SDK with one shared instance, ANALYTICS, and names it "AnalyticsSdk"
 * when printed.
 */
package analytics.core;

public final class AnalyticsSdkIdentifier extends SdkIdentifier {
    public static final AnalyticsSdkIdentifier ANALYTICS = new AnalyticsSdkIdentifier("analyticsSDK.androidSDK");

    public AnalyticsSdkIdentifier(String identifier) {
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
        if (!(obj instanceof AnalyticsSdkIdentifier)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return -1003233137;
    }

    @Override
    public final String toString() {
        return "AnalyticsSdk";
    }
}
