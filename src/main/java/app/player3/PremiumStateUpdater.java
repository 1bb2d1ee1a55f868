/*
 * For a media asset, either prepares cue points on the player or hands the current view state to a
 * CastEvent. Assets that are null, lack a premium content type or fail the type's check take the
 * cue-point path. All others read the owner's state holder and build a CastEvent from that
 * snapshot and its live flag.
 */
package app.player3;

import app1001.common.domain.model.MediaAsset;
import app1001.common.domain.model.subscription.PremiumContentType;
import app.api.PlayerViewState;
import androidx.lifecycle.U_2;
import g4.a_2;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;
import Re.J_2;
import Ue.u0_2;

public final class PremiumStateUpdater extends SuspendLambda implements Function2 {

   public final MediaAsset asset;

   public final BaseBitmovinPlayer owner;

   public PremiumStateUpdater(MediaAsset asset, Continuation completion, BaseBitmovinPlayer baseBitmovinPlayer) {
      super(2, completion);
      this.asset = asset;
      this.owner = baseBitmovinPlayer;
   }

   @Override
   public final Continuation create(Object scope, Continuation completion) {
      // The scope argument is ignored; each run needs only the asset and the owner captured at
      // construction.
      return new PremiumStateUpdater(this.asset, completion, this.owner);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      PremiumStateUpdater updater = (PremiumStateUpdater) create((CoroutineScope) scope, (Continuation) completion);
      Unit unit = Unit.INSTANCE;
      updater.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      Object value;
      CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
      a_2.throwOnFailure(result);
      BaseBitmovinPlayer baseBitmovinPlayer = this.owner;
      MediaAsset mediaAsset = this.asset;
      PremiumContentType premiumContentType;
      // The checks short-circuit, so getPremiumContentType is never called on a null asset; a null
      // asset is still passed on to prepareCuePoints.
      if (mediaAsset == null || (premiumContentType = mediaAsset.getPremiumContentType()) == null || !premiumContentType.isStarzplay()) {
         u0_2 statusFlow;
         // Retries until compareAndSet stores the newly computed cue points against the value just
         // read, calling prepareCuePoints again on each retry.
         do {
            statusFlow = baseBitmovinPlayer.statusFlow;
            value = statusFlow.getValue();
         } while (!statusFlow.compareAndSet(value, baseBitmovinPlayer.prepareCuePoints(mediaAsset)));
         return Unit.INSTANCE;
      }
      Object metadata = BaseBitmovinPlayer.defaultAnalyticsMetadata;
      // The live flag comes from the same snapshot that is passed to CastEvent.
      PlayerViewState state = (PlayerViewState) ((u0_2) baseBitmovinPlayer.getStateHolder().a).getValue();
      boolean isLive = state.isLiveContent;
      J_2.D(U_2.j(baseBitmovinPlayer), null, null, new CastEvent(baseBitmovinPlayer, state, isLive, null), 3);
      return Unit.INSTANCE;
   }
}
