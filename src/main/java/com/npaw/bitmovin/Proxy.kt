/*
 * Routes HTTP(S) media requests through a local HTTP proxy that forwards each GET upstream with a
 * balancer's OkHttp client. getProxy keeps at most one Netty engine per Balancer in the shared
 * synchronized list, reusing it across plugin instances and stopping engines whose balancer is
 * destroyed. redirectToProxy rewrites a URL so its origin scheme, host and port travel as the
 * first three path segments on the proxy's address. Application.proxy reverses that encoding,
 * performs the upstream call and copies status, headers and body back. getProxy must have started
 * an engine before redirectToProxy can use its connector.
 */
package com.npaw.bitmovin

import com.npaw.NpawBalancerProvider
import com.npaw.balancer.Balancer
import com.npaw.balancer.NPAWBalancer
import com.npaw.balancer.utils.extensions.Log.balancer
import com.npaw.balancer.utils.extensions.await
import com.npaw.shared.extensions.Log
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.content.NullBody
import io.ktor.server.application.Application
import io.ktor.server.application.ApplicationCallPipeline
import io.ktor.server.application.call
import io.ktor.server.engine.ApplicationEngine
import io.ktor.server.engine.EngineConnectorBuilder
import io.ktor.server.engine.EngineConnectorConfig
import io.ktor.server.engine.embeddedServer
import io.ktor.server.netty.Netty
import io.ktor.server.request.path
import io.ktor.server.request.queryString
import io.ktor.server.response.header
import io.ktor.server.response.respond
import io.ktor.server.routing.method
import io.ktor.server.routing.route
import io.ktor.server.routing.routing
import io.ktor.util.pipeline.PipelinePhase
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request
import okhttp3.Response
import java.util.Collections

// Manage local proxies so we don't duplicate them when using the plugin multiple times.
// Multiple plugin instances connect to the same proxy if they share the same NPAWBalancer instance.
private val balancerProxies = Collections.synchronizedList(mutableListOf<BalancerProxy>())

// --- Proxy Logic (URL Rewriting) ---

suspend fun String.redirectToProxy(proxy: ApplicationEngine): String {
    // A string OkHttp cannot parse is returned unchanged rather than failing the caller.
    val httpUrl = this.toHttpUrlOrNull() ?: run {
        Log.balancer
            .warn("Proxy: Ignoring redirect for $this - Cannot parse URL")
        return this
    }
    return httpUrl.redirectToProxy(proxy).toString()
}

suspend fun HttpUrl.redirectToProxy(proxy: ApplicationEngine): HttpUrl {
    val proxyConnector: EngineConnectorConfig = coroutineScope {
        // Waits at most 10 seconds for the engine's bound connector; on timeout or an empty
        // connector list the URL is returned as is.
        withTimeoutOrNull(10000L) {
            proxy.resolvedConnectors().firstOrNull()
        }
    } ?: run {
        Log.balancer
            .warn("Proxy: Cannot redirect $this - No resolved connectors (proxy not yet ready)")
        return this
    }
    return redirectToProxy(proxyConnector)
}

fun HttpUrl.redirectToProxy(proxyConnector: EngineConnectorConfig): HttpUrl {
    val port = this.port
    val host = this.host
    val protocol = this.scheme

    // A URL already aimed at this proxy is left alone, so rewriting twice does not nest the origin
    // encoding.
    if ("http" == protocol && proxyConnector.host == host && proxyConnector.port == port) {
        return this
    }

    val urlBuilder = this.newBuilder()

    // Original format: /https/hostname/port/path
    val ogPath = "/$protocol/$host/$port${this.encodedPath}"

    urlBuilder.encodedPath(ogPath)
    urlBuilder.scheme("http")
    urlBuilder.host(proxyConnector.host)
    urlBuilder.port(proxyConnector.port)

    return urlBuilder.build()
}

fun getProxy(plugin: NPAWBalancer? = null): ApplicationEngine? {
    synchronized(balancerProxies) {
    val iterator = balancerProxies.iterator()
    while (iterator.hasNext()) {
        val balancerProxy = iterator.next()
        // Drops destroyed balancers' proxies, but keeps the one for the requested plugin's
        // balancer. Each dropped engine is stopped with no grace period.
        if (balancerProxy.balancer.destroyed && balancerProxy.balancer != plugin?.balancer) {
            iterator.remove()
            balancerProxy.engine.stop(0L, 0L)
        }
    }

    // Without a plugin, the provider's shared instance is used. If there is none, no proxy is
    // created and null is returned.
    val balancerInstance: Balancer? = plugin?.balancer
        ?: (NpawBalancerProvider.getInstance() ?: return null).balancer

    // Reusing the engine bound to the same Balancer is what lets several plugin instances share
    // one proxy.
    val balancerProxy = balancerProxies.firstOrNull { it.balancer == balancerInstance }
    return balancerProxy?.engine ?: run {
        val actualBalancer = balancerInstance

        val engine: ApplicationEngine = embeddedServer(Netty, connectors = *arrayOf(
            EngineConnectorBuilder().also {
                // Port 0 lets the OS pick a free port, which is why redirectToProxy reads the real
                // port from resolvedConnectors.
                it.port = 0 // Dynamic allocation
                it.host = "127.0.0.1"
            }
        )) {
            // With no balancer the caller yields null, which the handler turns into a 502
            // response.
            proxy { request -> actualBalancer?.client?.newCall(request)?.await() }
        }

        engine.start()
        balancerProxies.add(BalancerProxy(actualBalancer, engine))

        engine
    }
    }
}

fun Application.proxy(upstreamRequestCaller: suspend (request: Request) -> Response?) {
    // The custom phase runs after Call and ends the pipeline there.
    val AfterCall = PipelinePhase("After Call")
    this.insertPhaseAfter(ApplicationCallPipeline.Call, AfterCall)
    this.intercept(AfterCall) {
        // Ends the pipeline once the call has been handled.
        finish()
    }

    this.routing {
        val routeRegex = Regex(".*")
        route(routeRegex) {
            method(HttpMethod.Get) {
                handle {
                    val requestUrl = call.request.path()
                    // Expected path: /protocol/hostname/port/path (leading empty segments are skipped)
                    val parts = requestUrl.split("/").dropWhile { it.isEmpty() }
                    if (parts.size < 3) {
                        Log.balancer.warn("Proxy: Malformed origin parameters in path $requestUrl")
                        return@handle
                    }
                    val protocol = parts[0]
                    val hostname = parts[1]
                    val port = parts[2].toInt()
                    // Segments after the port are rejoined, so a/b.ts becomes /a/b.ts; with
                    // exactly three segments the path is "/".
                    val path = parts.drop(3).joinToString(prefix = "/", separator = "/")

                    val urlBuilder = HttpUrl.Builder()
                    urlBuilder.scheme(protocol)
                    urlBuilder.host(hostname)
                    urlBuilder.port(port)
                    urlBuilder.encodedPath(path)
                    val query = call.request.queryString()
                    if (!query.isNullOrEmpty())
                        urlBuilder.encodedQuery(query)
                    val url = urlBuilder.build()

                    Log.balancer
                        .debug("Proxy: Received request for $url")

                    val requestBuilder = Request.Builder()
                    requestBuilder.method("GET", null)
                    requestBuilder.url(url)
                    // Host would name the proxy itself rather than the origin, so it is not
                    // copied.
                    call.request.headers.forEach { key, values ->
                        // "Content-Length" and "Host" are not forwarded
                        if (key != "Content-Length" && key != "Host")
                            values.forEach { value ->
                                requestBuilder.addHeader(key, value)
                            }
                    }
                    val request = requestBuilder.build()

                    // The upstream request is performed by the supplied caller
                    var realResponse: Response? = null
                    try {
                        realResponse = upstreamRequestCaller(request)

                        // A null response means no balancer was available; throwing sends it
                        // through the catch, which answers 502.
                        realResponse ?: throw IllegalStateException("No Npaw Plugin instance")
                        val code = realResponse.code
                        call.response.status(HttpStatusCode.fromValue(code))
                        realResponse.headers.forEach { (key, value) ->
                            if (!HttpHeaders.isUnsafe(key))
                                call.response.header(key, value)
                        }

                        val body = realResponse.body
                        if (body == null) {
                            call.respond(NullBody)
                        } else {
                            call.respond(OkHttpBody(body))
                        }
                    } catch (error: Throwable) {
                        Log.balancer
                            .warn("Proxy: Failed request for $url - $error")
                        Log.balancer
                            .debug(error.stackTraceToString())
                        // Closing releases the upstream connection. A 502 is only sent if the
                        // response has not yet been committed.
                        realResponse?.close()
                        if (!call.response.isCommitted)
                            call.respond(HttpStatusCode.BadGateway)
                        return@handle
                    }
                }
            }
        }
    }
}
