/*
 * Routes ad playback commands to per-queue controllers held in players, keyed by each scheduled
 * ad's queue. startAd hands an ad to the one controller registered for its queue, or emits a
 * Warning on eventSink when none is registered. isAnyPlaying, resetAll, pause, play and release go
 * to every controller. attachView reaches only soundPlayers, the values that also implement
 * AdsBindingsFactory, which the constructor copies out of players once, so values added to players
 * afterwards never get a view.
 */
package ads;

import ad.AdSource;
import builders.ActionItem;
import carousel.CarouselContent;
import collections.CollectionUtils;
import errors.ErrorCategory2;
import eventbus.EventEmitter;
import player.events.Warning;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public final class AdPlayerGroup implements AdPlaybackController, AdsBindingsFactory {
    public final ActionItem players;
    public final EventEmitter eventSink;
    public final ArrayList soundPlayers;

    public AdPlayerGroup(ActionItem players, EventEmitter eventSink) {
        this.players = players;
        this.eventSink = eventSink;
        // Every value of players is later cast to AdPlaybackController, so a value of any other
        // type makes those methods throw ClassCastException.
        Collection collectionValues = this.players.values();
        ArrayList arrayList = new ArrayList();
        Iterator it = collectionValues.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            if (next instanceof AdsBindingsFactory) {
                arrayList.add(next);
            }
        }
        // soundPlayers keeps the order that players.values() yields and is a separate list, not a
        // view of players.
        this.soundPlayers = arrayList;
    }

    @Override
    public final boolean isAnyPlaying() {
        Collection collectionValues = this.players.values();
        if (!collectionValues.isEmpty()) {
            Iterator it = collectionValues.iterator();
            while (it.hasNext()) {
                // Returns true at the first controller that reports playing and checks no further;
                // an empty players map gives false.
                if (((AdPlaybackController) it.next()).isAnyPlaying()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final void startAd(ScheduledAdItem scheduledAd) {
        AdPlaybackController adPlaybackController = (AdPlaybackController) this.players.get(scheduledAd.queue);
        if (adPlaybackController == null) {
            EventEmitter eventEmitter = this.eventSink;
            StringBuilder sbS = new StringBuilder("No ad player registered for ad type");
            // The message ends with the description of the ad's first source, or with the word
            // null when firstOrNull gives null.
            AdSource adSource = (AdSource) CollectionUtils.firstOrNull(scheduledAd.adItem.sources);
            sbS.append(adSource != null ? CarouselContent.describe(adSource) : null);
            eventEmitter.emit(new Warning(ErrorCategory2.AdvertisingGeneral, sbS.toString()));
            // No controller is called and nothing is thrown, so the caller sees no failure beyond
            // the Warning.
            return;
        }
        adPlaybackController.startAd(scheduledAd);
    }

    @Override
    public final void resetAll() {
        Iterator it = this.players.values().iterator();
        while (it.hasNext()) {
            ((AdPlaybackController) it.next()).resetAll();
        }
    }

    @Override
    public final void attachView(ViewGroup containerView) {
        Iterator it = this.soundPlayers.iterator();
        while (it.hasNext()) {
            ((AdsBindingsFactory) it.next()).attachView(containerView);
        }
    }

    @Override
    public final void pause() {
        Iterator it = this.players.values().iterator();
        while (it.hasNext()) {
            ((AdPlaybackController) it.next()).pause();
        }
    }

    @Override
    public final void play() {
        Iterator it = this.players.values().iterator();
        while (it.hasNext()) {
            ((AdPlaybackController) it.next()).play();
        }
    }

    @Override
    public final void release() {
        Iterator it = this.players.values().iterator();
        while (it.hasNext()) {
            ((AdPlaybackController) it.next()).release();
        }
    }
}
