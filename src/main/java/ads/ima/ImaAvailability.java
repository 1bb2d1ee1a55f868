/*
 * Probes for the IMA SDK by touching one of its classes and reports whether that attempt failed.
 */
package ads.ima;

import com.google.ads.interactivemedia.v3.api.AdsLoader;

import kotlin.Result;
import kotlin.ResultKt;

public abstract class ImaAvailability {
    /** Tells whether the IMA SDK classes can be loaded. */
    public static final boolean isImaAvailable() {
        Object imaAdsLoaderClass;
        try {
            // If the class cannot be resolved this throws, typically NoClassDefFoundError, and the
            // catch records a failure result instead.
            imaAdsLoaderClass = AdsLoader.class;
        } catch (Throwable throwable) {
            imaAdsLoaderClass = ResultKt.createFailure(throwable);
        }

        return !(imaAdsLoaderClass instanceof Result.Failure);
    }
}
