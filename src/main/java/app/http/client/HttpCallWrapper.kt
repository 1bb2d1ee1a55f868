/*
 * Lets one class act as a request, a response or an engine holder, chosen by which constructor
 * runs. Each constructor records kind and fills three untyped fields. Every accessor casts one of
 * these fields back to the type that constructor stored. Request members work only on a kind 1
 * wrapper and response members only on kind 2; calling the wrong one throws ClassCastException.
 */
package app.http.client

import android.os.Handler
import android.os.Looper
import attributes.AttributeMap
import headers.ResponseHeaderMap
import http.RequestHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.utils.io.H_2
import request.IncomingRequest
import request.ReceivePipeline
import response.OutgoingResponse
import response.SendPipeline
import routing.RoutingCall
import server.ServerCall

// kind 1 wraps a request, kind 2 a response, kind 0 holds a handler for the engine
class HttpCallWrapper : IncomingRequest, OutgoingResponse {
    @JvmField
    val kind: Int
    @JvmField
    val callOrHandler: Any
    @JvmField
    val pipelineOrCallback: Any?
    @JvmField
    val delegate: Any

    constructor(call: RoutingCall, pipeline: ReceivePipeline, engineRequest: IncomingRequest) {
        this.kind = 1
        this.callOrHandler = call
        this.pipelineOrCallback = pipeline
        this.delegate = engineRequest
    }

    constructor(call: RoutingCall, pipeline: SendPipeline, engineResponse: OutgoingResponse) {
        this.kind = 2
        this.callOrHandler = call
        this.pipelineOrCallback = pipeline
        this.delegate = engineResponse
    }

    /**
     * Must be called on a thread with a Looper, since a null from myLooper() makes the !! throw;
     * the handler is bound to that looper.
     */
    constructor(engine: AdsManager2) {
        this.kind = 0
        this.delegate = engine
        this.callOrHandler = Handler(Looper.myLooper()!!)
        this.pipelineOrCallback = LazyVideoAdPlayer(this)
    }

    /**
     * Valid only for kinds 1 and 2, which both store a RoutingCall here; kind 0 holds a Handler in
     * this field.
     */
    override fun getCall(): ServerCall = callOrHandler as RoutingCall

    override fun getRequestPipeline(): ReceivePipeline = pipelineOrCallback as ReceivePipeline

    override val requestHeaders: RequestHeaders
        get() = (delegate as IncomingRequest).requestHeaders

    override fun getResponsePipeline(): SendPipeline = pipelineOrCallback as SendPipeline

    override val attributes: AttributeMap
        get() = (delegate as IncomingRequest).attributes

    override val body: H_2
        get() = (delegate as IncomingRequest).body

    /**
     * The response members below forward to the engine response stored by the kind 2 constructor.
     */
    override fun setStatus(status: HttpStatusCode?) {
        (delegate as OutgoingResponse).setStatus(status)
    }

    override val isCustomResponse: Boolean
        get() = (delegate as OutgoingResponse).isCustomResponse

    override fun getStatus(): HttpStatusCode = (delegate as OutgoingResponse).getStatus()

    override val headers: ResponseHeaderMap
        get() = (delegate as OutgoingResponse).headers
}
