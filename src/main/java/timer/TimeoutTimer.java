/*
 * Countdown that ticks every second but acts only when it finishes: it notifies the hit-test
 * state's listener registry with LambdaDispatcher(18) and then marks that state inactive.
 */
package timer;

import android.os.CountDownTimer;

import hittest.HitTestState;

import app.analytics6.ListenerRegistry;

import app.playerdata.LambdaDispatcher;

public final class TimeoutTimer extends CountDownTimer {
    public final HitTestState state;

    public TimeoutTimer(long millisInFuture, HitTestState hitTestState) {
        super(millisInFuture, 1000L);
        this.state = hitTestState;
    }

    @Override
    public final void onFinish() {
        HitTestState hitTestState = this.state;
        ((ListenerRegistry) hitTestState.registry).notifyAll(new LambdaDispatcher(18));
        hitTestState.active = false;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
    }
}
