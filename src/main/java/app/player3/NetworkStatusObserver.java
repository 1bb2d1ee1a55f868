package app.player3;

import app.api.PlayerViewState;
import app.player4.PlayerViewModel;
import g4.a_2;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import qh.Forest;
import timber.log.Timber;
import Ue.u0_2;

/**
 * Handles one connectivity change: logs it, records disconnect details on the view model, emits an
 * OnNetworkStatusChanged action and mirrors the flag into the UI state.
 */
public final class NetworkStatusObserver extends SuspendLambda implements Function2 {

   public final PlayerViewModel viewModel;
   public boolean isConnected;

   public NetworkStatusObserver(PlayerViewModel viewModel, Continuation completion) {
      super(2, completion);
      this.viewModel = viewModel;
   }

   @Override
   public final Continuation create(Object connected, Continuation completion) {
      NetworkStatusObserver observer = new NetworkStatusObserver(this.viewModel, completion);
      // The incoming value must be a Boolean; any other type fails the cast here.
      observer.isConnected = ((Boolean)connected).booleanValue();
      return observer;
   }

   @Override
   public final Object invoke(Object connected, Object completion) {
      ((Boolean)connected).getClass();
      NetworkStatusObserver observer = (NetworkStatusObserver)this.create((Boolean)connected, (Continuation)completion);
      Unit unit = Unit.INSTANCE;
      observer.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      a_2.throwOnFailure(result);
      boolean connected = this.isConnected;
      PlayerViewModel viewModel = this.viewModel;
      if (connected) {
         Forest log = Timber.Forest;
         log.tag("connection");
         log.d("connection established");
         viewModel.emitState(new OnNetworkStatusChanged(true));
      } else {
         // The position is saved before the disconnected action is emitted, so handlers of that
         // action see the value from the moment the connection dropped.
         viewModel.wasDisconnected = true;
         viewModel.savedPosition = viewModel.player.getCurrentTime();
         // Resume after reconnecting only if playback was running or loading when the connection dropped.
         viewModel.resumeOnReconnect = viewModel.player.getSource() == null || !viewModel.player.isPlaying() && !((PlayerViewState) ((u0_2) viewModel.getStateHolder().a).getValue()).isBuffering && !((PlayerViewState) ((u0_2) viewModel.getStateHolder().a).getValue()).isRebuffering ? false : true;
         viewModel.emitState(new OnNetworkStatusChanged(false));
         Forest log = Timber.Forest;
         log.tag("connection");
         log.d("no connection");
      }
      Object metadata = BaseBitmovinPlayer.defaultAnalyticsMetadata;
      u0_2 stateFlow;
      Object value;
      PlayerViewState state;
      // Retries until no other writer changed the state between read and write, so a concurrent
      // update is never overwritten; only the connection flag is replaced, the mask keeps every
      // other field.
      do {
         stateFlow = viewModel.uiState;
         value = stateFlow.getValue();
         state = (PlayerViewState)value;
      }
      while (!stateFlow.compareAndSet(value, PlayerViewState.copy(
              state, 0, 0, 0, false, false, null, 0, 0, null, null, 0, null, 0, null, false,
              false, false, false, 0, false, false, false, false, false, 0.0,
              0, null, null, null, null, null, false, null, null, null, null,
              false, false, connected, false, null, null, false, 0.0F, null, null, -1, 8387583)));
      return Unit.INSTANCE;
   }
}
