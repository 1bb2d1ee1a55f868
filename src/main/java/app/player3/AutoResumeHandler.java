/*
 * Reacts to a connectivity value by deciding whether playback on the view model should restart. It
 * is the reconnect half of a flag handshake: NetworkStatusObserver sets resumeOnReconnect when the
 * connection drops during playback, and this handler reads and clears that flag once the
 * connection returns.
 */
package app.player3;

import app.api.PlayerViewState;
import app.player4.PlayerViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class AutoResumeHandler extends SuspendLambda implements Function2<Object, Object, Object> {

   public final PlayerViewModel viewModel;
   public boolean isConnected;

   public AutoResumeHandler(PlayerViewModel viewModel, Continuation completion) {
      super(2, completion);
      this.viewModel = viewModel;
   }

   @Override
   public final Continuation create(Object connected, Continuation completion) {
      AutoResumeHandler handler = new AutoResumeHandler(this.viewModel, completion);
      // Each run gets a fresh instance carrying its own flag, and unboxing a null Boolean here
      // throws NullPointerException.
      handler.isConnected = ((Boolean)connected).booleanValue();
      return handler;
   }

   @Override
   public final Object invoke(Object connected, Object completion) {
      ((Boolean)connected).getClass();
      AutoResumeHandler handler = (AutoResumeHandler)this.create((Boolean)connected, (Continuation)completion);
      Unit unit = Unit.INSTANCE;
      // Every path of the body returns Unit without suspending, so it runs to completion inside
      // this call.
      handler.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      kotlin.ResultKt.throwOnFailure(result);
      boolean connected = this.isConnected;
      Unit unit = Unit.INSTANCE;
      if (!connected) {
         return unit;
      }
      PlayerViewModel viewModel = this.viewModel;
      // With no source loaded there is nothing to resume; if the UI still holds media, the flag is
      // cleared and a LanguageStateChange event is sent instead.
      if (viewModel.getPlayer().getSource() == null) {
         PlayerViewState current = viewModel.getUiState().getValue();
         if (current.getMedia() == null) {
            return unit;
         }
         viewModel.resumeOnReconnect = false;
         viewModel.handleEvent(PlayerStateChange.LanguageStateChange.INSTANCE);
         return unit;
      }
      if (!viewModel.resumeOnReconnect) {
         return unit;
      }
      // Cleared before acting, so one reconnect triggers at most one resume; live content goes
      // through recoverLivePlayback(false) rather than play().
      viewModel.resumeOnReconnect = false;
      PlayerViewState state = viewModel.getUiState().getValue();
      if (state.isLiveContent()) {
         viewModel.recoverLivePlayback(false);
         return unit;
      }
      viewModel.getPlayer().play();
      return unit;
   }
}
