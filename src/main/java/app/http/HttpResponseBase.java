/*
 * Abstract HTTP response that also acts as a coroutine scope; subclasses provide the call and
 * response data, and toString builds a short summary from the request URL and status.
 */
package app.http;

import app.scope.CoroutineScope;

import app.client.HttpCall;

import app.httpcore.ProtocolVersion;
import io.ktor.http.HttpStatusCode;
import app.httpcore.ResponseMessage;

import app.metadata.Metadata;

public abstract class HttpResponseBase implements ResponseMessage, CoroutineScope {
    public abstract HttpCall getCall();

    public abstract io.ktor.utils.io.H_2 getContent();

    public abstract Metadata getHeaders();

    public abstract Metadata getTrailers();

    public abstract HttpStatusCode getStatus();

    public abstract ProtocolVersion getVersion();

    @Override
    public final String toString() {
        // Example form: HttpResponse[<url>, <status>]; a null call or request makes this throw
        // NullPointerException.
        return "HttpResponse[" + getCall().getRequest().getUrl() + ", " + getStatus() + "]";
    }
}
