/*
 * IMA ad error listener whose callback is empty, so every error passed to it is ignored.
 */
package ads.ima;

import com.google.ads.interactivemedia.v3.api.AdErrorEvent;

public final class AdErrorListenerImpl implements AdErrorEvent.AdErrorListener {
    @Override
    public void onAdError(AdErrorEvent adErrorEvent) {
    }
}
