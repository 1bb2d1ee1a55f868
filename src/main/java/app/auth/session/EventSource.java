package app.auth.session;

import app.http3.AnnotationCollector;

import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function4;

import request.RequestContext;

import app.mobile.support.Card;

import sync.SyncScope;

import urls.RequestUrl;

import app.fragment.helpers.FragmentUtils;

/**
 * Adds the signed session headers only to requests marked with "x-add-custom-headers". Only the
 * request context argument is used.
 */
public final class EventSource extends SuspendLambda implements Function4 {
    public final String appKey;
    public final String signingKey;
    public final Function0 sessionTokenProvider;
    public RequestContext requestContext;

    public EventSource(Function0 sessionTokenProvider, String signingKey, String appKey, Continuation continuation) {
        super(4, continuation);
        this.sessionTokenProvider = sessionTokenProvider;
        this.signingKey = signingKey;
        this.appKey = appKey;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object query;
        g4.a_2.R(obj);
        RequestContext requestContext = this.requestContext;
        AnnotationCollector annotationCollector = requestContext.annotations;
        RequestUrl url = requestContext.url;
        if (annotationCollector.hasEntry("x-add-custom-headers")) {
            ((Map) annotationCollector.value).remove("x-add-custom-headers");
            // Taken once, so the signature and the X-Request-TimeStamp header carry the same
            // milliseconds.
            String timestamp = String.valueOf(System.currentTimeMillis());
            // The provider is invoked three times. The signature matches the X-Session and
            // authorization headers only if every call returns the same token.
            Function0 tokenProvider = this.sessionTokenProvider;
            annotationCollector.addStringValue("X-Accedo-Authorization", (String) tokenProvider.invoke());
            // The part of the URL after its path; empty when it cannot be split off
            try {
                query = (String) Me.p.O0(url.toString(), new String[]{Card.buildPathString(url)}, 0, 6).get(1);
            } catch (Throwable th) {
                query = g4.a_2.t(th);
            }
            if (hd.o_2.a(query) != null) {
                query = "";
            }
            String querySuffix = (String) query;
            SyncScope syncScope = TokenRefresher.scope;
            String keyId = requestContext.config.keyId;
            // The signed path is the URL path followed by the query suffix.
            String path = FragmentUtils.appendThreeStrings("/", Me.p.I0(Card.buildPathString(url), "/"), querySuffix);
            Object body = requestContext.body;
            jf.A_2 jsonBody = null;
            // Only jf.A_2 bodies take part in the signature; any other body is signed as null.
            if (body instanceof jf.A_2) {
                jsonBody = (jf.A_2) body;
            }
            String signature = TokenRefresher.computeSignature(this.signingKey, keyId, path, timestamp, jsonBody, (String) tokenProvider.invoke());
            annotationCollector.addStringValue("X-1001-Signature", signature);
            annotationCollector.addStringValue("app-key", this.appKey);
            annotationCollector.addStringValue("X-Session", (String) tokenProvider.invoke());
            annotationCollector.addStringValue("X-Request-TimeStamp", timestamp);
            annotationCollector.addStringValue("platform", "ANDROID");
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object p0, Object p1, Object p2, Object continuation) {
        String str = this.appKey;
        String str2 = this.signingKey;
        // p0 and p2 are ignored, and keys and provider are copied to the new instance.
        EventSource eventSource = new EventSource(sessionTokenProvider, str2, str, (Continuation) continuation);
        eventSource.requestContext = (RequestContext) p1;
        return eventSource.invokeSuspend(Unit.INSTANCE);
    }
}
