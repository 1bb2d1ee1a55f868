/*
 * Holds one final ImaAdsController2 reference, set at construction and never changed.
 */
package ads.ima;

public final class ImaSessionHolder {
    public final ImaAdsController2 source;

    public ImaSessionHolder(ImaAdsController2 source) {
        this.source = source;
    }
}
