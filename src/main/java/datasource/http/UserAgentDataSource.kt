/*
 * Opens requests through an upstream source after rewriting their spec. It adds a user-agent
 * header when missing, attaches a CustomData2 holding the request listener and, when playerConfig
 * supplies settings, passes the request to b, whose result may replace URL, method, body and
 * headers. Reading, closing, URI, headers and response code go straight to upstream.
 */
package datasource.http

import android.net.Uri
import app.drm.model.ByteBodyRequest
import app.drm.model.DrmType
import com.bitmovin.player.api.PlayerConfig
import com.google.common.collect.ImmutableMap
import com.npaw.bitmovin.internal.b
import deficiencies.WarningKind
import deficiencies.WarningReporter
import request.BaseRequest
import request.RequestType
import t2.G_2
import t2.l
import t2.z_2
import java.io.IOException
import java.util.concurrent.ExecutionException

internal class UserAgentDataSource(
    private val userAgent: String,
    private val requestListener: RequestType,
    private val upstream: z_2,
    private val playerConfig: PlayerConfig,
    private val logger: WarningReporter
) : z_2 {
    /**
     * When non-null, open builds a ByteBodyRequest instead of a plain BaseRequest.
     */
    var postBody: ByteArray? = null

    @Throws(IOException::class)
    override fun a(dataSpec: l): Long {
        // Add user agent to dataSpec
        var userAgentDataSpec = dataSpec
        val headers = userAgentDataSpec.e
        // Lookup uses the exact key "user-agent". When that entry is absent, the spec is copied
        // with this source's userAgent added to the existing headers.
        val userAgentValue = headers["user-agent"]
        if (userAgentValue == null || userAgentValue.isEmpty()) {
            val newHeaders = ImmutableMap.builder<String, String>()
                .putAll(headers)
                .put("user-agent", userAgent)
                .build()
            val userAgentBuilder = dataSpec.a()
            userAgentBuilder.e = newHeaders
            userAgentDataSpec = userAgentBuilder.a()
        }

        // Add custom data to dataSpec
        val customData = userAgentDataSpec.j
        // Custom data of any other type throws IllegalStateException before anything is opened.
        check(customData == null || customData is CustomData2) { "DataSpec customData must be of type DataSpecCustomData" }
        val customDataBuilder = userAgentDataSpec.a()
        // In either branch the custom data becomes a fresh CustomData2 for this source's
        // requestListener.
        customDataBuilder.j =
            if (customData != null) CustomData2(requestListener)
            else CustomData2(requestListener)
        val customDataDataSpec = customDataBuilder.a()

        // Build request (DataSpec HTTP methods: 1 = GET, 2 = POST, 3 = HEAD)
        val url = customDataDataSpec.a.toString()
        val requestHeaders = customDataDataSpec.e
        val body = customDataDataSpec.d
        // Any other code, for example 4, is sent as "GET".
        val method = when (customDataDataSpec.c) {
            1 -> "GET"
            2 -> "POST"
            3 -> "HEAD"
            else -> "GET"
        }
        val request: BaseRequest = if (postBody == null) {
            BaseRequest(url, requestHeaders, body, method)
        } else {
            DrmType.PsshBox
            ByteBodyRequest(url, requestHeaders, body, method)
        }

        // Preprocess request
        val playerBalancerConfig = playerConfig.h.a
        // Preprocessing runs only when playerConfig.h.a is non-null. Its four fields, the listener
        // and the built request are passed to b.
        val preprocessedRequest: BaseRequest? = if (playerBalancerConfig != null) {
            val future = b(
                playerBalancerConfig.a,
                playerBalancerConfig.b,
                playerBalancerConfig.c,
                playerBalancerConfig.d,
                requestListener,
                request
            )
            // A null result, or a get() that is interrupted or fails, leaves preprocessedRequest
            // null. The request then opens with the unprocessed spec, and the failure is only
            // logged.
            if (future != null) {
                try {
                    // The call waits here for the result before anything is opened upstream.
                    future.get()
                } catch (e: InterruptedException) {
                    logger.warn(
                        WarningKind.General,
                        "Could not retrieve preprocessed HTTP request from PreprocessHttpRequestCallback: " + upstream.uri
                    )
                    null
                } catch (e: ExecutionException) {
                    logger.warn(
                        WarningKind.General,
                        "Could not retrieve preprocessed HTTP request from PreprocessHttpRequestCallback: " + upstream.uri
                    )
                    null
                }
            } else {
                null
            }
        } else {
            null
        }

        // URL, method, body and headers come from the preprocessed request, while custom data and
        // all other spec fields stay as in customDataDataSpec.
        val requestDataSpec = if (preprocessedRequest != null) {
            // Use the processed values
            val builder = customDataDataSpec.a()
            builder.a = Uri.parse(preprocessedRequest.url)
            // Method strings are matched exactly, so "PUT" or lowercase "post" map back to code 1.
            builder.c = when (preprocessedRequest.method) {
                "GET" -> 1
                "POST" -> 2
                "HEAD" -> 3
                else -> 1
            }
            builder.d = preprocessedRequest.body
            // Null headers become an empty map, which also drops the user-agent added earlier.
            builder.e = preprocessedRequest.headers ?: emptyMap()
            builder.a()
        } else {
            customDataDataSpec
        }

        // The value from upstream is returned unchanged to the caller.
        val bytesOpened = upstream.a(requestDataSpec)
        playerConfig.j.z.contains(requestListener)

        return bytesOpened
    }

    override fun c(transferListener: G_2) {
        upstream.c(transferListener)
    }

    override fun getUri(): Uri? {
        return upstream.uri
    }

    override fun getResponseHeaders(): Map<String, List<String>> {
        return upstream.responseHeaders
    }

    @Throws(IOException::class)
    override fun close() {
        upstream.close()
    }

    @Throws(IOException::class)
    override fun read(target: ByteArray, offset: Int, length: Int): Int {
        return upstream.read(target, offset, length)
    }

    override fun getResponseCode(): Int {
        return upstream.responseCode
    }
}
