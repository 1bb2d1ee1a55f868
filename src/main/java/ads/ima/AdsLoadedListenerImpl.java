/*
 * IMA ads-loaded listener whose callback is empty, so a loaded AdsManager delivered to it is
 * neither kept nor started.
 */
package ads.ima;

import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;

public final class AdsLoadedListenerImpl implements AdsLoader.AdsLoadedListener {
    @Override
    public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
    }
}
