/*
 * Takes the paged content delivered for an episode and writes a media object, built from its asset
 * and that episode, into the player view model's UI state. The write is a compare-and-set loop, so
 * if another writer changes the state between the read and the write, the loop retries on the
 * newer value instead of overwriting it.
 */
package app.player3;

import app1001.common.domain.model.Episode;
import app1001.common.domain.model.MediaKt;
import app.api.PlayerViewState;
import app.player4.PlayerViewModel;
import g4.a_2;
import G4.PagedContent;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import Ue.u0_2;

public final class EpisodeMediaUpdater extends SuspendLambda implements Function2 {

   public final Episode episode;

   public Object content;

   public final PlayerViewModel viewModel;

   public EpisodeMediaUpdater(PlayerViewModel viewModel, Episode episode, Continuation completion) {
      super(2, completion);
      this.viewModel = viewModel;
      this.episode = episode;
   }

   @Override
   public final Continuation create(Object content, Continuation completion) {
      EpisodeMediaUpdater episodeMediaUpdater = new EpisodeMediaUpdater(this.viewModel, this.episode, completion);
      // The value is stored untyped; the body casts it to PagedContent when it reads the asset.
      episodeMediaUpdater.content = content;
      return episodeMediaUpdater;
   }

   @Override
   public final Object invoke(Object content, Object completion) {
      // Casting here means a value that is not PagedContent fails with ClassCastException before
      // any state is touched.
      EpisodeMediaUpdater episodeMediaUpdater = (EpisodeMediaUpdater) create((PagedContent) content, (Continuation) completion);
      Unit unit = Unit.INSTANCE;
      episodeMediaUpdater.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      u0_2 stateFlow;
      Object value;
      PlayerViewState state;
      CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
      a_2.throwOnFailure(result);
      PagedContent pagedContent = (PagedContent) this.content;
      Object metadata = BaseBitmovinPlayer.defaultAnalyticsMetadata;
      // Each pass re-reads uiState and builds the copy from that snapshot; compareAndSet succeeds
      // only if the state is still the one just read, otherwise the loop repeats.
      do {
         stateFlow = this.viewModel.uiState;
         value = stateFlow.getValue();
         state = (PlayerViewState) value;
      } while (!stateFlow.compareAndSet(value, PlayerViewState.copy(
              state, 0, 0, 0, false, false, null, 0, 0, null, null, 0, null, 0, null,
              false, false, false, false, 0, false, false, false, false, false, 0.0, 0, null,
              null, null, null, null, false, MediaKt.createMedia(pagedContent.asset, this.episode), null, null, null,
              false, false, false, false, null, null, false, 0.0F, null, null, -1, 8388591)));
      return Unit.INSTANCE;
   }
}
