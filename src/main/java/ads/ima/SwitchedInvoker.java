/*
 * Action whose invoke does one of two jobs chosen by kind: 0 posts an info message about ad
 * duration replacement to an ImaAdsController2's event bus, and any other value returns a new
 * XmlWriter.
 */
package ads.ima;

import ads.AdsBindingsFactory;

import player.events.EventBus;

import player.events.InfoData;

import functions.Action;

import runtime.Unit;

public final class SwitchedInvoker implements Action {
    public final int kind;
    public final AdsBindingsFactory source;

    public SwitchedInvoker(AdsBindingsFactory adsBindingsFactory, int kind) {
        this.kind = kind;
        this.source = adsBindingsFactory;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // kind must match the source's real type: kind 0 needs an ImaAdsController2 and
                // any other kind needs an ImaAdsController, or the cast throws ClassCastException.
                EventBus eventBusBase = ((ImaAdsController2) this.source).eventEmitter;
                InfoData infoData = new InfoData("Applied ad content duration replacement.");
                eventBusBase.getClass();
                eventBusBase.post(infoData);
                return Unit.INSTANCE;
            default:
                ((ImaAdsController) this.source).imaDependencyCreator.getClass();
                return new XmlWriter();
        }
    }
}
