/*
 * Resumption state for TokenRefresher.refreshAuthTokens. invokeSuspend stores the result, sets the
 * top bit of resultState and re-enters refreshAuthTokens with all-null arguments and this object,
 * so any state that call needs must come from these fields.
 */
package app.auth.session;

import app1001.common.domain.model.account.AuthTokenManager;

import app.interceptors.PluginScope;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function0;

import sync.SyncScope;

public final class RefreshContinuation extends ContinuationImpl {
    public Object p1Value;
    public int resultState;
    public Object p0Value;
    public Object result;
    public PluginScope cacheEntry;
    public String timestampValue;
    public String urlValue;
    public String keyValue;
    public String sessionValue;
    public Function0 tokenProvider;
    public AuthTokenManager authManager;

    public RefreshContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Integer.MIN_VALUE sets only bit 31, leaving the lower bits of resultState as they were.
        this.resultState |= Integer.MIN_VALUE;
        SyncScope syncScope = TokenRefresher.scope;
        return TokenRefresher.refreshAuthTokens(null, null, null, null, null, null, null, null, this);
    }
}
