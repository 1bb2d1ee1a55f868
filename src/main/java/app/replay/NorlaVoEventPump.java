/*
 * Creates an event channel and hands the replay and a new DebounceCoroutine to Re.J_2.D at
 * construction.
 */
package app.replay;

import app.support.util.AppUtils2;
import com.amplitude.android.sessionreplay.SessionReplay;
import kotlinx.coroutines.channels.BufferOverflow;

public final class NorlaVoEventPump {
   public final Te.h_2 eventChannel;
   public final AppContext logger;

   public NorlaVoEventPump(SessionReplay replay, AppContext logger) {
      this.logger = logger;
      // BufferOverflow.DROP_LATEST is the kotlinx policy that discards the newest element when the
      // buffer is full, instead of suspending the sender.
      this.eventChannel = AppUtils2.createChannel(1, 4, BufferOverflow.DROP_LATEST);
      Ze.e_2 dispatcher = Re.T_2.a;
      Re.J_2.D(replay, Xe.n_2.a, null, new DebounceCoroutine(this, null, 1), 2);
   }
}
