/*
 * Handles each connectivity change for the player view model. It records what is needed to resume
 * after an outage, announces the change as an OnNetworkStatusChanged action and mirrors the flag
 * into the UI state. On loss it saves the current playback time and whether playback was active,
 * and AutoResumeHandler reads that flag back on reconnect.
 */
package app.player3;

import app.api.PlayerViewState;
import app.player4.PlayerViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import timber.log.Timber;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class NetworkStatusObserver extends SuspendLambda implements Function2<Object, Object, Object> {

   public final PlayerViewModel viewModel;
   public boolean isConnected;

   public NetworkStatusObserver(PlayerViewModel viewModel, Continuation completion) {
      super(2, completion);
      this.viewModel = viewModel;
   }

   @Override
   public final Continuation create(Object connected, Continuation completion) {
      NetworkStatusObserver observer = new NetworkStatusObserver(this.viewModel, completion);
      observer.isConnected = ((Boolean)connected).booleanValue();
      return observer;
   }

   @Override
   public final Object invoke(Object connected, Object completion) {
      ((Boolean)connected).getClass();
      // A fresh instance per value keeps the flag per call; unboxing a null Boolean throws
      // NullPointerException.
      NetworkStatusObserver observer = (NetworkStatusObserver)this.create((Boolean)connected, (Continuation)completion);
      Unit unit = Unit.INSTANCE;
      observer.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      kotlin.ResultKt.throwOnFailure(result);
      boolean connected = this.isConnected;
      PlayerViewModel viewModel = this.viewModel;
      if (connected) {
         Timber.Forest log = Timber.Forest;
         log.tag("connection");
         log.d("connection established");
         viewModel.sendValue(new OnNetworkStatusChanged(true));
      } else {
         // On loss the position and the resume decision are stored before the event is sent. For
         // example, a loaded source that is paused but buffering gives resumeOnReconnect true, and
         // no source gives false whatever the other flags are.
         viewModel.wasDisconnected = true;
         viewModel.savedPosition = viewModel.getPlayer().getCurrentTime();
         // Resume after reconnecting only if playback was running or loading when the connection dropped.
         viewModel.resumeOnReconnect = viewModel.getPlayer().getSource() == null || !viewModel.getPlayer().isPlaying() && !viewModel.getUiState().getValue().isBuffering() && !viewModel.getUiState().getValue().isRebuffering() ? false : true;
         viewModel.sendValue(new OnNetworkStatusChanged(false));
         Timber.Forest log = Timber.Forest;
         log.tag("connection");
         log.d("no connection");
      }
      MutableStateFlow stateFlow;
      Object value;
      PlayerViewState state;
      // Runs for both outcomes, retrying on the latest state until the withNetworkAvailable copy
      // is stored without another writer in between.
      do {
         stateFlow = viewModel.getUiState();
         value = stateFlow.getValue();
         state = (PlayerViewState)value;
      }
      while (!stateFlow.compareAndSet(value, PlayerViewState.withNetworkAvailable(state, connected)));
      return Unit.INSTANCE;
   }
}
