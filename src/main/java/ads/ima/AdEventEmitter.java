/*
 * Flow collector that passes each AdEvent, with the ScheduledAdItem it was created for, to its
 * ImaAdsController2's onAdEvent.
 */
package ads.ima;

import ads.ScheduledAdItem;

import com.google.ads.interactivemedia.v3.api.AdEvent;

import coroutines.Continuation2;

import flow.FlowCollector;

import runtime.Unit;

public final class AdEventEmitter implements FlowCollector {
    public final ImaAdsController2 owner;
    public final ScheduledAdItem adSource;

    public AdEventEmitter(ImaAdsController2 imaAdsController2, ScheduledAdItem scheduledAdItem) {
        this.owner = imaAdsController2;
        this.adSource = scheduledAdItem;
    }

    @Override
    public final Object emit(Object value, Continuation2 continuation2) {
        AdEvent adEvent = (AdEvent) value;
        // Checked on every emission: once the controller is released, events are dropped and the
        // call still returns Unit.INSTANCE.
        if (!this.owner.released) {
            this.owner.onAdEvent(this.adSource, adEvent);
        }
        return Unit.INSTANCE;
    }
}
