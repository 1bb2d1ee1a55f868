/*
 * Signs outgoing HTTP requests. When a request carries the x-add-custom-headers marker, the marker
 * is removed and authorization, signature, app key, session, timestamp and platform headers are
 * added. invoke creates a fresh instance holding the same keys and token provider, stores the
 * request builder in requestContext and runs invokeSuspend, which does all the header work without
 * suspending and returns Unit. The signature comes from TokenRefresher.computeSignature, built
 * from the signing key, HTTP method, path with query, timestamp, JSON body and session token.
 */
package app.auth.session;

import io.ktor.http.HeadersBuilder;

import java.util.Map;

import kotlinx.serialization.json.JsonObject;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function4;

import io.ktor.client.request.HttpRequestBuilder;

import io.ktor.http.URLBuilder;
import io.ktor.http.URLBuilderKt;
import kotlin.text.StringsKt;

public final class EventSource extends SuspendLambda implements Function4<Object, Object, Object, Object, Object> {
    public final String appKey;
    public final String signingKey;
    public final Function0 sessionTokenProvider;
    /**
     * invoke sets this before invokeSuspend runs, and invokeSuspend reads it with no null check.
     */
    public HttpRequestBuilder requestContext;

    public EventSource(Function0 sessionTokenProvider, String signingKey, String appKey, Continuation continuation) {
        super(4, continuation);
        this.sessionTokenProvider = sessionTokenProvider;
        this.signingKey = signingKey;
        this.appKey = appKey;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object query;
        kotlin.ResultKt.throwOnFailure(result);
        HttpRequestBuilder requestContext = this.requestContext;
        HeadersBuilder headers = requestContext.getHeaders();
        URLBuilder url = requestContext.getUrl();
        // Requests without the marker pass through unchanged; the marker is removed first so it is
        // not sent with the request.
        if (headers.contains("x-add-custom-headers")) {
            headers.remove("x-add-custom-headers");
            // Milliseconds since the epoch; this one string is both signed and sent in
            // X-Request-TimeStamp, so the two must match.
            String timestamp = String.valueOf(System.currentTimeMillis());
            Function0 tokenProvider = this.sessionTokenProvider;
            // The token provider is called three times in this block, once each for this header,
            // the signature and X-Session.
            headers.append("X-Accedo-Authorization", (String) tokenProvider.invoke());
            // The part of the URL after its path; empty when it cannot be split off
            try {
                query = StringsKt.split(url.toString(), new String[]{URLBuilderKt.getEncodedPath(url)}, false, 0).get(1);
            } catch (Throwable th) {
                query = kotlin.ResultKt.createFailure(th);
            }
            if (query instanceof kotlin.Result.Failure) {
                query = "";
            }
            String querySuffix = (String) query;
            String method = requestContext.getMethod().getValue();
            // Strips one leading slash and then adds one back before appending the query, e.g.
            // path a/b or /a/b with query ?x=1 becomes /a/b?x=1.
            String path = "/" + StringsKt.removePrefix(URLBuilderKt.getEncodedPath(url), "/") + querySuffix;
            Object body = requestContext.getBody();
            JsonObject jsonBody = null;
            // Only JsonObject bodies take part in the signature; any other body is signed as null.
            if (body instanceof JsonObject) {
                jsonBody = (JsonObject) body;
            }
            String signature = TokenRefresher.computeSignature(this.signingKey, method, path, timestamp, jsonBody, (String) tokenProvider.invoke());
            headers.append("X-1001-Signature", signature);
            headers.append("app-key", this.appKey);
            headers.append("X-Session", (String) tokenProvider.invoke());
            headers.append("X-Request-TimeStamp", timestamp);
            headers.append("platform", "ANDROID");
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object onRequestContext, Object request, Object content, Object continuation) {
        // The plugin context and the content are ignored, and keys and provider are copied to the
        // new instance.
        EventSource eventSource = new EventSource(sessionTokenProvider, this.signingKey, this.appKey, (Continuation) continuation);
        // invokeSuspend reads the builder from this field, so it must be assigned before the call.
        eventSource.requestContext = (HttpRequestBuilder) request;
        return eventSource.invokeSuspend(Unit.INSTANCE);
    }
}
