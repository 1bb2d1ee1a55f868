package com.npaw.bitmovin.internal

import R7.a_2
import R7.b_2
import Re.T_2
import com.bitmovin.player.api.network.NetworkConfig
import com.npaw.balancer.NPAWBalancer
import com.npaw.balancer.utils.extensions.Log.balancer
import com.npaw.bitmovin.getProxy
import com.npaw.bitmovin.redirectToProxy
import com.npaw.shared.extensions.Log
import java.util.concurrent.Future
import java.util.concurrent.FutureTask
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking

/**
 * Failures in coroutines started on this scope are logged rather than left to propagate.
 */
private val bitmovinCoroutineScope = CoroutineScope(T_2.a + CoroutineExceptionHandler { _, throwable ->
    Log.balancer.error("Bitmovin: $throwable")
})

internal fun createBalancedFuture(
    config: NetworkConfig,
    interceptor: BalancerInterceptor?,
    ignoreUrlPatterns: MutableList<String>?,
    npawPlugin: NPAWBalancer?,
    requestType: b_2,
    request: a_2
): Future<a_2> {
    val future = FutureTask {
        return@FutureTask redirectRequest(requestType, request, interceptor, ignoreUrlPatterns, npawPlugin)
    }
    // Runs the task on the calling thread before returning, so the returned Future is already
    // complete and get() returns at once.
    future.run()
    return future
}

private fun redirectRequest(
    requestType: b_2,
    request: a_2,
    interceptor: BalancerInterceptor?,
    ignoreUrlPatterns: MutableList<String>?,
    npawPlugin: NPAWBalancer?
): a_2 {
    // Widevine license requests come back unchanged: no earlier interceptor, ignore pattern or
    // proxy is applied.
    if (requestType == b_2.DrmLicenseWidevine) {
        Log.balancer.verbose("BitmovinBalancer: Ignoring DRM License URL: ${request.a}")
        return request
    }

    // The previously installed interceptor handles the request first
    val interceptedBaseRequest =
        if (interceptor != null) {
            // An interceptor installed earlier is processed first, with its own patterns and
            // plugin, so chained interceptors apply in installation order.
            createBalancedFuture(
                interceptor.config,
                interceptor.balancerInterceptor,
                interceptor.ignoreUrlPatterns,
                interceptor.npawPlugin,
                requestType,
                request
            ).get()
        } else {
            null
        } ?: request

    val updatedUrl = bitmovinCoroutineScope.async {
        if (ignoreUrlPatterns != null) {
            // Patterns are compiled on every request. find() matches anywhere in the URL, so any
            // partial match skips the proxy. A null or empty list skips nothing.
            val patterns = ignoreUrlPatterns.map { Pattern.compile(it) }
            for (pattern: Pattern in patterns) {
                if (pattern.matcher(interceptedBaseRequest.a).find()) {
                    Log.balancer.verbose("BitmovinBalancer: Ignoring URL: ${interceptedBaseRequest.a} by ignoreUrlPatterns")
                    return@async interceptedBaseRequest
                }
            }
        }

        val proxy = try {
            getProxy(npawPlugin)
        } catch (error: Throwable) {
            Log.balancer.error("BitmovinBalancer: Error getProxy - $error")
            return@async request
        }
        val currentURL = request.a

        if (proxy != null) {
            // Rewrites the URL in place on the request object, which is then returned.
            request.a = redirectToProxy(currentURL, proxy)
            Log.balancer.verbose("BitmovinBalancer: Redirecting URL from: $currentURL to: ${request.a}")
        } else {
            Log.balancer.error("BitmovinBalancer: Error - Proxy is null. Using original URL: $currentURL")
        }

        return@async request
    }

    // Blocks the calling thread until the redirect decision is made.
    return runBlocking { updatedUrl.await() }
}

@Suppress("UNUSED")
fun NetworkConfig.applyBalancer(
    npawPlugin: NPAWBalancer? = null,
    ignoreUrlPatterns: MutableList<String>? = null
): NetworkConfig {
    // Wraps the current interceptor instead of replacing it, so applying the balancer twice chains
    // two interceptors.
    apply {
        this.a = BalancerInterceptor(
            config = this,
            balancerInterceptor = this.a,
            ignoreUrlPatterns = ignoreUrlPatterns,
            npawPlugin = npawPlugin
        )
    }
    return this
}
