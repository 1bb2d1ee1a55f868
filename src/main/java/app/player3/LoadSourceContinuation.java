/*
 * Holds the state of a suspended SourceUtils.resolveStreamUrl call. On resume it calls that
 * function again with null arguments and this continuation, then wraps any finished value in
 * Result.
 */
package app.player3;

import com.bitmovin.player.api.source.SourceConfig;
import com.bitmovin.player.api.source.SourceType;

import suspending.ContinuationImpl;

import coroutines.Continuation;

import runtime.Result;

import app.player.ui.CoroutineSingletons;

public final class LoadSourceContinuation extends ContinuationImpl {
    public SourceConfig sourceConfig;
    public SourceType sourceType;
    public Object result;
    public int label;

    public LoadSourceContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit of label flags this continuation as resumed, per the Kotlin coroutine
        // convention.
        this.label |= Integer.MIN_VALUE;
        Object value = SourceUtils.resolveStreamUrl(null, null, null, null, this);
        // The suspension marker is returned unwrapped, so the caller suspends instead of receiving
        // a Result.
        if (value == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return value;
        }
        return new Result(value);
    }
}
