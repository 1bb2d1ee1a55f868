/*
 * Flow collector that passes each AdsManagerLoadedEvent to its ImaAdsController's
 * onAdsManagerLoaded, with no released check, and returns Unit.INSTANCE.
 */
package ads.ima;

import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;

import coroutines.Continuation2;

import flow.FlowCollector;

import runtime.Unit;

public final class AdsManagerLoadedEmitter implements FlowCollector {
    public final ImaAdsController owner;

    public AdsManagerLoadedEmitter(ImaAdsController imaAdsController) {
        this.owner = imaAdsController;
    }

    @Override
    public final Object emit(Object value, Continuation2 continuation2) {
        // A value of any other type throws ClassCastException before the controller is called.
        AdsManagerLoadedEvent adsManagerLoadedEvent = (AdsManagerLoadedEvent) value;
        this.owner.onAdsManagerLoaded(adsManagerLoadedEvent);
        return Unit.INSTANCE;
    }
}
