/*
 * Flow collector that hands each emitted AdErrorEvent to its ImaAdsController's onAdError and then
 * returns Unit.INSTANCE.
 */
package ads.ima;

import com.google.ads.interactivemedia.v3.api.AdErrorEvent;

import coroutines.Continuation2;

import flow.FlowCollector;

import runtime.Unit;

public final class AdErrorEmitter implements FlowCollector {
    public final ImaAdsController owner;

    public AdErrorEmitter(ImaAdsController imaAdsController) {
        this.owner = imaAdsController;
    }

    @Override
    public final Object emit(Object value, Continuation2 continuation2) {
        // Any emitted value that is not an AdErrorEvent throws ClassCastException here.
        AdErrorEvent adErrorEvent = (AdErrorEvent) value;
        this.owner.onAdError(adErrorEvent);
        return Unit.INSTANCE;
    }
}
