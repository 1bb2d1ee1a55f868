/*
 * Coroutine body that runs in the caller's CoroutineScope and launches a PlaylistFetchAction for
 * the given owner and uri as a child coroutine. It is built with arity 2 and follows the
 * suspend-lambda protocol. First create makes a fresh instance bound to a scope, then invoke runs
 * invokeSuspend on that instance with Unit. The body has no suspension point of its own: it
 * returns whatever the launch call returns, without waiting for the fetch.
 */
package app.hls;

import app.coroutines.CoroutineScope;
import app.coroutines.CoroutineUtils;

import android.net.Uri;

import app.lang.Unit;

import app.player.ui.CoroutineSingletons;

import app.results.ResultKt;

import kotlin.jvm.functions.Function2;

import app.continuations.Continuation;

import app.lambdas.SuspendLambda;

/**
 * Coroutine body that starts a {@link PlaylistFetchAction} for {@link #uri}
 * in the receiving scope.
 */
public final class ThumbnailLoadContinuation extends SuspendLambda
        implements Function2 {

    /**
     * Set only by create, then read and cast to CoroutineScope in invokeSuspend. An instance built
     * directly by the constructor has a null scope until create is used.
     */
    public Object scope;
    public final ImageLoaderContext owner;
    public final Uri uri;

    public ThumbnailLoadContinuation(
            ImageLoaderContext owner,
            Uri uri,
            Continuation completion
    ) {
        super(2, completion);
        this.owner = owner;
        this.uri = uri;
    }

    @Override
    public Continuation create(
            Object scope,
            Continuation completion
    ) {
        var continuation = new ThumbnailLoadContinuation(owner, uri, completion);
        continuation.scope = scope;
        return continuation;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        // Each invoke builds a new instance through create, so the scope is never shared between
        // runs of this lambda.
        return ((ThumbnailLoadContinuation) create(
                (CoroutineScope) p1,
                (Continuation) p2
        )).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        var continuation = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the coroutine resumed with a failure result, this rethrows it, and the fetch is never
        // launched.
        ResultKt.throwOnFailure(result);
        var scope = (CoroutineScope) this.scope;
        // The null third argument means the action starts with no continuation of its own; it
        // receives its continuation from the launch machinery.
        var action = new PlaylistFetchAction(owner, uri, null);
        return CoroutineUtils.launch(
                scope,
                null,
                action,
                3
        );
    }
}
