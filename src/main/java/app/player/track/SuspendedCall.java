/*
 * Continuation state object for the suspending SourceHandle.collectTrackState call.
 */
package app.player.track;

import app.player.ui.CoroutineMarkers;

import nd.CoroutineContinuation;

public final class SuspendedCall extends CoroutineContinuation {
    public Object result;
    public int state;
    public final SourceHandle this$0;

    public SuspendedCall(SourceHandle sourceHandle, CoroutineContinuation continuation) {
        super(continuation);
        this.this$0 = sourceHandle;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The resumed value is kept so collectTrackState can read it when re-entered with this
        // object.
        this.result = obj;
        // sign bit marks the call as resumed
        this.state |= Integer.MIN_VALUE;
        // Re-enters collectTrackState with this continuation; its return value is not passed on,
        // and the suspended marker is always returned.
        SourceHandle.collectTrackState(this.this$0, this);
        return CoroutineMarkers.COROUTINE_SUSPENDED;
    }
}
