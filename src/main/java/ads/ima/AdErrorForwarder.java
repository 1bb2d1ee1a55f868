/*
 * Flow collector that passes each AdErrorEvent, tagged with the ScheduledAdItem it was built for,
 * to its ImaAdsController2 while that controller is not released.
 */
package ads.ima;

import ads.ScheduledAdItem;

import com.google.ads.interactivemedia.v3.api.AdErrorEvent;

import coroutines.Continuation2;

import flow.FlowCollector;

import runtime.Unit;

public final class AdErrorForwarder implements FlowCollector {
    public final ImaAdsController2 owner;
    public final ScheduledAdItem adSource;

    public AdErrorForwarder(ImaAdsController2 imaAdsController2, ScheduledAdItem scheduledAdItem) {
        this.owner = imaAdsController2;
        this.adSource = scheduledAdItem;
    }

    @Override
    public final Object emit(Object value, Continuation2 continuation2) {
        AdErrorEvent adErrorEvent = (AdErrorEvent) value;
        // The released flag is checked per event, so errors emitted after release are dropped.
        if (!this.owner.released) {
            this.owner.onAdErrorEvent(this.adSource, adErrorEvent);
        }
        return Unit.INSTANCE;
    }
}
