/*
 * Value class holding the casting discard flag and IMA settings, with equality, hash and text
 * built from both fields.
 */
package ads;

import ads.ima.ImaInternalConfig;

public final class InternalAdConfig {

    public final boolean discardAdsWhileCasting;
    public final ImaInternalConfig imaConfig;

    public InternalAdConfig(boolean discardAdsWhileCasting, ImaInternalConfig imaInternalConfig) {
        this.discardAdsWhileCasting = discardAdsWhileCasting;
        this.imaConfig = imaInternalConfig;
    }

    /**
     * Equal when both are the same object or both fields match; imaConfig must be non-null, since
     * its equals is called directly.
     */
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof InternalAdConfig)) {
                return false;
            }
            InternalAdConfig internalAdConfig = (InternalAdConfig) obj;
            if (this.discardAdsWhileCasting != internalAdConfig.discardAdsWhileCasting || !this.imaConfig.equals(internalAdConfig.imaConfig)) {
                return false;
            }
        }
        return true;
    }

    public final int hashCode() {
        // Combines the hashes as 31 times the flag's hash plus the IMA hash, consistent with
        // equals.
        return (31 * Boolean.hashCode(this.discardAdsWhileCasting)) + this.imaConfig.hashCode();
    }

    public final String toString() {
        // The companionAdContainers part is fixed text; no field backs it.
        return "InternalAdConfig(companionAdContainers=null, discardAdsWhileCasting=" + this.discardAdsWhileCasting + ", imaConfig=" + this.imaConfig + ")";
    }
}
