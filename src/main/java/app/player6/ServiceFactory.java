/*
 * Dependency provider that builds one of ten service objects, chosen by kind, each from three
 * other providers. get pulls a value from providerA, providerB and providerC in that order, casts
 * each to the type the chosen constructor needs and returns a new instance, so every call yields a
 * fresh object. The providers must supply types that match the kind; a mismatch fails with a
 * ClassCastException when get is called, not when the factory is built.
 */
package app.player6;

import inject.Provider2;

import app.cast2.CastControl;
import app.live.sync.TimedPlayerState;
import app.playback4.PlaybackStateSyncer;
import app.playback4.SourceProvider;
import app.playback4.TimeShiftService;
import app.player.actions.PlaybackStore;
import app.player.actions.SourceStateStore;
import app.player.track.AudioTrackProvider;
import app.player.track.SourceHandle;
import app.store.DelegatingReadingPeriodTracker;
import app.subtitle.sync.CastSessionManager;
import app.subtitle.sync.PlayerSubtitleBridge;
import app.subtitle.sync.SourceSubtitleHandler;
import app.subtitle.sync.SubtitleSyncController;
import app.subtitle.sync.SubtitleTrackListController;
import config.SubtitleConfig;
import deficiencies.DeficiencyReporter;
import eventbus.EventEmitter;
import eventbus.PlayerEventBus;
import scopes.AdCoroutineScope;
import scopes.CoroutineScopeHolder;
import scopes.CoroutineScopeProvider;

public final class ServiceFactory implements Provider2 {
   /**
    * Set once in the constructor and never changed, so one factory always builds the same class.
    */
   public final int kind;
   public final Provider2 providerA;
   public final Provider2 providerB;
   public final Provider2 providerC;

   public ServiceFactory(Provider2 providerA, Provider2 providerB, Provider2 providerC, int kind) {
      this.kind = kind;
      this.providerA = providerA;
      this.providerB = providerB;
      this.providerC = providerC;
   }

   @Override
   public final Object get() {
      // Example: kind 3 asks providerA for a playback store, providerB for an emitter and
      // providerC for the player wrapper, and returns a PlaybackStateSyncer built from them.
      switch (this.kind) {
         case 0:
            // Providers are asked in A, B, C order on every call; if one throws, the later ones
            // are never asked and nothing is built.
            CoroutineScopeProvider scopeProvider = (CoroutineScopeProvider)this.providerA.get();
            DelegatingReadingPeriodTracker periodTracker = (DelegatingReadingPeriodTracker)this.providerB.get();
            DeficiencyReporter deficiencyReporter = (DeficiencyReporter)this.providerC.get();
            return new RendererReportProcessor(scopeProvider, periodTracker, deficiencyReporter);
         case 1:
            // Kinds 1 and 8 take the same three inputs, a string id, a source state store and a
            // scope holder, and differ only in the class they build.
            String sourceId = (String)this.providerA.get();
            SourceStateStore sourceStore = (SourceStateStore)this.providerB.get();
            CoroutineScopeHolder scopeHolder = (CoroutineScopeHolder)this.providerC.get();
            return new SourceHandle(sourceId, sourceStore, scopeHolder);
         case 2:
            CastControl castControl = (CastControl)this.providerA.get();
            EventEmitter eventEmitter = (EventEmitter)this.providerB.get();
            SourceProvider sourceProvider = (SourceProvider)this.providerC.get();
            return new AudioTrackProvider(castControl, eventEmitter, sourceProvider);
         case 3:
            // Kinds 3 and 6 also take identical input types and differ only in the class they
            // build.
            PlaybackStore playbackStore = (PlaybackStore)this.providerA.get();
            EventEmitter syncEmitter = (EventEmitter)this.providerB.get();
            ExoPlayerWrapper syncPlayer = (ExoPlayerWrapper)this.providerC.get();
            return new PlaybackStateSyncer(playbackStore, syncEmitter, syncPlayer);
         case 4:
            PlaybackStore timeShiftStore = (PlaybackStore)this.providerA.get();
            SourceProvider timeShiftSource = (SourceProvider)this.providerB.get();
            TimedPlayerState timedState = (TimedPlayerState)this.providerC.get();
            return new TimeShiftService(timeShiftStore, timeShiftSource, timedState);
         case 5:
            // Kind 5 takes the scope holder first and the source store second, then an event bus.
            CoroutineScopeHolder listScopeHolder = (CoroutineScopeHolder)this.providerA.get();
            SourceStateStore listSourceStore = (SourceStateStore)this.providerB.get();
            PlayerEventBus playerEventBus = (PlayerEventBus)this.providerC.get();
            return new SubtitleTrackListController(listScopeHolder, listSourceStore, playerEventBus);
         case 6:
            PlaybackStore bridgeStore = (PlaybackStore)this.providerA.get();
            EventEmitter bridgeEmitter = (EventEmitter)this.providerB.get();
            ExoPlayerWrapper bridgePlayer = (ExoPlayerWrapper)this.providerC.get();
            return new PlayerSubtitleBridge(bridgeStore, bridgeEmitter, bridgePlayer);
         case 7:
            // Kind 7 takes the store first, then an ad coroutine scope and a subtitle
            // configuration.
            PlaybackStore syncStore = (PlaybackStore)this.providerA.get();
            AdCoroutineScope syncScope = (AdCoroutineScope)this.providerB.get();
            SubtitleConfig subtitleConfig = (SubtitleConfig)this.providerC.get();
            return new SubtitleSyncController(syncStore, syncScope, subtitleConfig);
         case 8:
            String subtitleSourceId = (String)this.providerA.get();
            SourceStateStore subtitleSourceStore = (SourceStateStore)this.providerB.get();
            CoroutineScopeHolder subtitleScopeHolder = (CoroutineScopeHolder)this.providerC.get();
            return new SourceSubtitleHandler(subtitleSourceId, subtitleSourceStore, subtitleScopeHolder);
         default:
            // Any kind outside 0 to 8, negatives included, lands here. Its providers come in
            // scope, store, cast-control order, unlike kind 2, where cast control comes first.
            AdCoroutineScope castScope = (AdCoroutineScope)this.providerA.get();
            PlaybackStore castStore = (PlaybackStore)this.providerB.get();
            CastControl sessionCastControl = (CastControl)this.providerC.get();
            return new CastSessionManager(castScope, castStore, sessionCastControl);
      }
   }
}
