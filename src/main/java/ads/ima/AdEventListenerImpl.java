/*
 * IMA ad event listener with an empty callback; every event it receives is ignored.
 */
package ads.ima;

import com.google.ads.interactivemedia.v3.api.AdEvent;

public final class AdEventListenerImpl implements AdEvent.AdEventListener {
    @Override
    public void onAdEvent(AdEvent event) {
    }
}
