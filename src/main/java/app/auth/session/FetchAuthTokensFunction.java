/*
 * Supplies bearer tokens on demand. invoke uses create to build a fresh instance around the same
 * AuthTokenManager and runs its invokeSuspend, which reads the current auth and refresh tokens and
 * wraps them in a BearerTokens pair.
 */
package app.auth.session;

import app1001.common.domain.model.account.AuthTokenManager;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

import io.ktor.client.plugins.auth.providers.BearerTokens;

public final class FetchAuthTokensFunction extends SuspendLambda implements Function1<Object, Object> {
    public final AuthTokenManager authTokenManager;

    public FetchAuthTokensFunction(AuthTokenManager authTokenManager, Continuation continuation) {
        super(1, continuation);
        this.authTokenManager = authTokenManager;
    }

    @Override
    public final Continuation create(Continuation continuation) {
        return new FetchAuthTokensFunction(this.authTokenManager, continuation);
    }

    @Override
    public final Object invoke(Object continuation) {
        return ((FetchAuthTokensFunction) create((Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        // Both tokens are read at call time, so each invocation reflects whatever the manager
        // holds then; nothing is cached here.
        return new BearerTokens(this.authTokenManager.getAuthToken(), this.authTokenManager.getRefreshToken());
    }
}
