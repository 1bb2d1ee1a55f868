/*
 * Wires an audio track selector built on CastTrackSelector to its event sources. The constructor
 * registers the listeners, and dispose removes the same ones. Three listeners go to the cast
 * session manager for timed events A, B and C, and two more subscribe to player events and player
 * state on the event emitter. The listener objects are inherited fields, except for the two
 * SourceEventListener instances created here with selectors 0 and 1, which are built before the
 * constructor body runs.
 */
package app.player.track;

import app.cast2.CastControl;
import app.cast2.CastSessionManager2;

import app.playback4.SourceProvider;

import app.source.tracks.CastTrackSelector;
import app.source.tracks.PlayerEventTracker;
import app.source.tracks.TimedEventListener;

import app.timing.TimedEventA;
import app.timing.TimedEventB;
import app.timing.TimedEventC;

import eventbus.EventEmitter;

import player.events.PlayerEventM;
import player.events.PlayerStateEvent;

import subscriptions.Card;

public final class AudioTrackProvider extends CastTrackSelector implements QualityConfig {
    public final SourceEventListener sourceListener = new SourceEventListener(this, 0);
    public final SourceEventListener trackListener = new SourceEventListener(this, 1);

    public AudioTrackProvider(CastControl castControl, EventEmitter eventEmitter, SourceProvider sourceProvider) {
        // The shared auto audio quality is handed to the base class along with the cast control,
        // emitter and source provider.
        super(QualityConfig.AUTO_TRACK, castControl, eventEmitter, sourceProvider);
        // castControl must be a CastSessionManager2, or this cast throws ClassCastException.
        CastSessionManager2 castSessionManager2 = (CastSessionManager2) this.castControl;
        TimedEventListener timeListener = this.timeListener;
        castSessionManager2.addListener(TimedEventB.class, timeListener);
        PlayerEventTracker playerEventTracker = this.playerListener;
        EventEmitter eventEmitter2 = this.eventEmitter;
        // getClass here works only as a null check: a null emitter throws NullPointerException
        // before any subscription.
        eventEmitter2.getClass();
        Card.subscribe(eventEmitter2, PlayerEventM.class, playerEventTracker);
        Card.subscribe(eventEmitter2, PlayerStateEvent.class, this.stateListener);
        castSessionManager2.addListener(TimedEventA.class, this.sourceListener);
        castSessionManager2.addListener(TimedEventC.class, this.trackListener);
    }

    @Override
    public final void dispose() {
        // Removes exactly the five listeners added in the constructor; a listener added elsewhere
        // stays registered.
        CastSessionManager2 castSessionManager2 = (CastSessionManager2) this.castControl;
        castSessionManager2.removeListener(this.sourceListener);
        castSessionManager2.removeListener(this.trackListener);
        TimedEventListener timeListener = this.timeListener;
        ((CastSessionManager2) this.castControl).removeListener(timeListener);
        PlayerEventTracker playerEventTracker = this.playerListener;
        EventEmitter eventEmitter = this.eventEmitter;
        eventEmitter.getClass();
        Card.unsubscribe(eventEmitter, playerEventTracker);
        Card.unsubscribe(eventEmitter, this.stateListener);
    }
}
