/*
 * Runnable that calls start on the AdsManager captured at construction, so the start happens on
 * whatever thread, and at whatever time, the Runnable is executed.
 */
package ads.ima;

import com.google.ads.interactivemedia.v3.api.AdsManager;

public final class AdsManagerStarter implements Runnable {
    public final AdsManager adsManager;

    public AdsManagerStarter(AdsManager adsManager) {
        this.adsManager = adsManager;
    }

    @Override
    public final void run() {
        this.adsManager.start();
    }
}
