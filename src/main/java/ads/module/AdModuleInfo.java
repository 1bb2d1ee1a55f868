/*
 * Value object whose identity is its version string: equals and hashCode both use only version, so
 * equal versions give equal hashes.
 */
package ads.module;

public final class AdModuleInfo {
    /**
     * Must be non-null before equals or hashCode is called, since both call methods on it.
     */
    public String version;

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof AdModuleInfo) {
                AdModuleInfo other = (AdModuleInfo) o;
                if (this.version.equals(other.version)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.version.hashCode() - 990305458;
    }

    @Override
    public final String toString() {
        return new StringBuilder("AdModuleInformation(name=DefaultAdvertisingService, version=").append(this.version).append(')').toString();
    }
}
