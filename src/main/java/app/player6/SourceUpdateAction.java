/*
 * Runs one of two player updates, picked by the constructor that built it. The set-builder
 * constructor (index 0) adds or removes track types in the track selector's disabled set and
 * publishes new parameters only when they differ. The list constructor (index 1) replaces the
 * playlist with new media source holders, masks the timeline and playback state, and posts the
 * change to the internal player. flag means disable versus enable for index 0 and lazy preparation
 * for index 1.
 */
package app.player6;

import app.dispatch3.AdType;
import app.dispatch3.ShuffleOrder;

import builders.SetBuilder;
import errors.IllegalSeekPositionException;

import stdlib.Unit;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Iterator;

import util.Util;

import functions.Action2;

import exoplayer.ComponentMarker;
import exoplayer.DefaultImaAdBreakConfigSurrogate;
import exoplayer.ExoPlayerImpl;
import exoplayer.MediaSourceHolder;
import exoplayer.MediaSourceHolderSnapshot;
import exoplayer.PlaybackInfo;

import trackselection.DefaultTrackSelector;
import trackselection.ParametersChangedEvent;
import trackselection.TrackSelector;
import trackselection.TrackSelectorParameters;
import trackselection.TrackSelectorParametersBuilder;

public final class SourceUpdateAction implements Action2 {
   public final int index;
   public final ExoPlayerWrapper player;
   /**
    * Holds a SetBuilder of track-type numbers for index 0 and an ArrayList of media sources for
    * index 1; invoke casts it according to index.
    */
   public final AbstractCollection items;
   public final boolean flag;

   public SourceUpdateAction(ExoPlayerWrapper player, SetBuilder items, boolean flag) {
      this.index = 0;
      this.player = player;
      this.items = items;
      this.flag = flag;
   }

   public SourceUpdateAction(ExoPlayerWrapper player, boolean flag, ArrayList items) {
      this.index = 1;
      this.player = player;
      this.flag = flag;
      this.items = items;
   }

   @Override
   public final Object invoke() {
      switch (this.index) {
         case 0:
            // Adds or removes the given track types from the disabled set.
            ExoPlayerImpl exoPlayer = this.player.player;
            exoPlayer.verifyApplicationThread();
            TrackSelector trackSelector = exoPlayer.trackSelector;
            TrackSelectorParameters parameters = ((DefaultTrackSelector)trackSelector).getParameters();
            TrackSelectorParametersBuilder builder = new TrackSelectorParametersBuilder(parameters);
            Iterator iterator = ((SetBuilder)this.items).iterator();

            while(iterator.hasNext()) {
               int trackType = ((Number)iterator.next()).intValue();
               if (this.flag) {
                  builder.disabledTrackTypes.add(trackType);
               } else {
                  builder.disabledTrackTypes.remove(trackType);
               }
            }

            TrackSelectorParameters newParameters = new TrackSelectorParameters(builder);
            exoPlayer.verifyApplicationThread();
            // Equal parameters are dropped, so no event is sent when nothing changed; otherwise
            // the selector is updated first and listeners are told afterwards.
            if (!newParameters.equals(((DefaultTrackSelector)trackSelector).getParameters())) {
               trackSelector.setParameters(newParameters);
               ParametersChangedEvent event = new ParametersChangedEvent(newParameters);
               exoPlayer.listeners.sendEvent(19, event);
            }

            return Unit.INSTANCE;
         default:
            // Replaces the playlist with the given media sources.
            ExoPlayerWrapper wrapper = this.player;
            ExoPlayerImpl targetPlayer = wrapper.player;
            // The whole replacement needs an empty snapshot list. Otherwise the
            // IllegalStateException below is thrown and lazy preparation keeps its old value.
            if (targetPlayer.mediaSourceHolderSnapshots.isEmpty()) {
               // Set first so that every holder built below uses this lazy-preparation value.
               targetPlayer.useLazyPreparation = this.flag;
               targetPlayer.verifyApplicationThread();
               targetPlayer.verifyApplicationThread();
               targetPlayer.getCurrentWindowIndexInternal(targetPlayer.playbackInfo);
               targetPlayer.getCurrentPosition();
               ++targetPlayer.pendingOperationAcks;
               ArrayList snapshots = targetPlayer.mediaSourceHolderSnapshots;
               if (!snapshots.isEmpty()) {
                  targetPlayer.removeMediaSourceHolders(snapshots.size());
               }

               ArrayList holders = new ArrayList();

               // Holders go in at positions 0 to n-1 of the snapshot list, in item order; with
               // three items, snapshots land at 0, 1 and 2. Each snapshot shares its holder's uid
               // and media source.
               for(int i = 0; i < ((ArrayList)this.items).size(); ++i) {
                  MediaSourceHolder holder = new MediaSourceHolder((AdType)((ArrayList)this.items).get(i), targetPlayer.useLazyPreparation);
                  holders.add(holder);
                  snapshots.add(i, new MediaSourceHolderSnapshot(holder.uid, holder.mediaSource));
               }

               // The shuffle order is rebuilt before the timeline is made, because the timeline is
               // built from it.
               targetPlayer.shuffleOrder = targetPlayer.shuffleOrder.cloneAndInsert(holders.size());
               DefaultImaAdBreakConfigSurrogate timeline = new DefaultImaAdBreakConfigSurrogate(snapshots, targetPlayer.shuffleOrder);
               boolean empty = timeline.isEmpty();
               int windowCount = timeline.windowCount;
               if (!empty && -1 >= windowCount) {
                  throw new IllegalSeekPositionException();
               } else {
                  int firstIndex = timeline.getFirstWindowIndex(false);
                  PlaybackInfo info = targetPlayer.maskTimelineAndPosition(targetPlayer.playbackInfo, timeline, targetPlayer.maskWindowPositionMsOrGetPeriodPositionUs(timeline, firstIndex, -9223372036854775807L));
                  int state = info.playbackState;
                  int maskedState = state;
                  // Example: with first window 0, a timeline of 2 windows and a masked state other
                  // than 1, the state becomes 2. If firstIndex is not below windowCount, or the
                  // timeline is empty, it becomes 4. If firstIndex is -1 or the state is 1, it
                  // stays unchanged.
                  if (firstIndex != -1) {
                     if (state != 1) {
                        if (!timeline.isEmpty() && firstIndex < windowCount) {
                           maskedState = 2;
                        } else {
                           maskedState = 4;
                        }
                     }
                  }

                  info = ExoPlayerImpl.maskPlaybackState(info, maskedState);
                  long positionUs = Util.msToUs(-9223372036854775807L);
                  ShuffleOrder shuffleOrder = targetPlayer.shuffleOrder;
                  // The new holders, shuffle order, first index and converted position go to the
                  // internal player by message before the masked info is published and before
                  // onMediaSourcesSet runs.
                  targetPlayer.internalPlayer.handler.obtainMessage(17, new ComponentMarker(holders, shuffleOrder, firstIndex, positionUs)).sendToTarget();
                  // The third argument is true only when the period uid changed and the old
                  // timeline was not empty.
                  targetPlayer.updatePlaybackInfo(info, 0, targetPlayer.playbackInfo.periodId.periodUid.equals(info.periodId.periodUid) ^ true && targetPlayer.playbackInfo.timeline.isEmpty() ^ true, 4, targetPlayer.getCurrentPositionUsInternal(info), -1);
                  targetPlayer.onMediaSourcesSet();
                  return Unit.INSTANCE;
               }
            } else {
               throw new IllegalStateException("You may not change this property after adding sources");
            }
      }
   }
}
