/*
 * Turns an AdSource into a SourceInfo that pairs the source's tag with a tag type. The type comes
 * from the caller's override when one is given, and otherwise from the source's runtime subtype.
 */
package ads.ima;

import ad.AdSource;
import ad.Bitmovin;
import ad.Ima;
import ad.Interstitial;
import ad.Progressive;

import app.advertising.AdTagType;
import app.advertising.SourceInfo;
import app.di.ServiceProvider;

import errors.IllegalStateFailure;

public abstract class AdInfoFactory {
    public static final ServiceProvider defaultLoaderA = new ServiceProvider(7);
    public static final ServiceProvider defaultLoaderB = new ServiceProvider(8);

    /** Without an explicit tag type, only Bitmovin sources are treated as VAST. */
    public static final SourceInfo createAdInfo(AdSource adSource, AdTagType tagTypeOverride) {
        String url = adSource.getTag();
        AdTagType tagType = tagTypeOverride;
        // A non-null override wins for any source type, including types the checks below would
        // reject.
        if (tagTypeOverride == null) {
            if (adSource instanceof Bitmovin) {
                tagType = AdTagType.Vast;
            } else if (adSource instanceof Ima) {
                tagType = AdTagType.Unknown;
            } else if (adSource instanceof Progressive) {
                tagType = AdTagType.Unknown;
            } else {
                // Without an override, an AdSource that is none of Bitmovin, Ima, Progressive or
                // Interstitial throws IllegalStateFailure.
                if (!(adSource instanceof Interstitial)) {
                    throw new IllegalStateFailure(0);
                }

                tagType = AdTagType.Unknown;
            }
        }

        return new SourceInfo(url, tagType);
    }
}
