/*
 * Turns one optional string into part of an HTTP request, chosen by the endpoint code: the value
 * becomes a trailing path segment, a query parameter, or the single field of a JSON body. An
 * instance is used as a URL-configuring function. When invoked, it sets the path on the given
 * URLBuilder and may write a body into the shared request builder. Every branch ends by handing
 * that builder to TokenRefresher.addCustomHeaders, after the path and body are in place.
 */
package api.request

import app.auth.session.TokenRefresher
import io.ktor.http.URLBuilder as UrlBuilder
import io.ktor.http.path
import io.ktor.util.reflect.typeInfo
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import io.ktor.client.request.HttpRequestBuilder as TrackerConfig
import java.util.LinkedHashMap

/**
 * Needed because body and bodyType on the request builder are internal Ktor API.
 */
@OptIn(io.ktor.util.InternalAPI::class)
class ParameterizedEndpointRequest(
    val builder: TrackerConfig,
    val value: String?,
    // Selects the endpoint; the value goes into the path, a query parameter or a JSON body.
    val endpoint: Int
) : (UrlBuilder, UrlBuilder) -> Unit {

    /**
     * Builds the same instance with the first two arguments swapped, for callers that pass the
     * value first.
     */
    constructor(value: String?, builder: TrackerConfig, endpoint: Int) : this(builder, value, endpoint)

    /**
     * Only url is written to. Path components are joined with slashes, so endpoint 0 with value
     * abc gives profile/ratings/abc. The builder must belong to the request this URL is for, since
     * the body and headers go onto it.
     */
    override fun invoke(url: UrlBuilder, it: UrlBuilder) {
        when (endpoint) {
            0 -> {
                // Path and query branches assert that value is non-null and throw
                // NullPointerException when it is null.
                url.path("profile/ratings", value!!)
                TokenRefresher.addCustomHeaders(builder)
            }
            1 -> {
                url.path("svod/auth/qr-login/sessions", "approve")
                val map: MutableMap<String, JsonElement> = LinkedHashMap()
                // Body branches accept null instead and send it as a JSON null, giving the body
                // {"scanToken":null}.
                val element: JsonPrimitive = if (value == null) JsonNull else JsonPrimitive(value)
                map.put("scanToken", element)
                builder.body = JsonObject(map)
                // Setting bodyType next to body tells the serializer the payload is a JsonObject,
                // as setBody would.
                builder.bodyType = typeInfo<JsonObject>()
                TokenRefresher.addCustomHeaders(builder)
            }
            2 -> {
                url.path("svod/auth/qr-login/sessions")
                val map: MutableMap<String, JsonElement> = LinkedHashMap()
                val element: JsonPrimitive = if (value == null) JsonNull else JsonPrimitive(value)
                map.put("deviceId", element)
                builder.body = JsonObject(map)
                builder.bodyType = typeInfo<JsonObject>()
                TokenRefresher.addCustomHeaders(builder)
            }
            3 -> {
                // With value web, the query gets filters[platform]=web, and the parameter builder
                // handles the encoding.
                url.parameters.append("filters[platform]", value!!)
                url.path("mika/api/brandings")
                TokenRefresher.addCustomHeaders(builder)
            }
            4 -> {
                url.parameters.append("locale", value!!)
                url.path("mika/api/dictionaries")
                TokenRefresher.addCustomHeaders(builder)
            }
            5 -> {
                url.path("svod/users/token")
                val map: MutableMap<String, JsonElement> = LinkedHashMap()
                val element: JsonPrimitive = if (value == null) JsonNull else JsonPrimitive(value)
                map.put("videoId", element)
                builder.body = JsonObject(map)
                builder.bodyType = typeInfo<JsonObject>()
                TokenRefresher.addCustomHeaders(builder)
            }
            6 -> {
                url.path("svod/consents", value!!)
                TokenRefresher.addCustomHeaders(builder)
            }
            7 -> {
                url.path("svod/isp", value!!)
                TokenRefresher.addCustomHeaders(builder)
            }
            8 -> {
                url.path("svod/roya", value!!)
                TokenRefresher.addCustomHeaders(builder)
            }
            9 -> {
                url.path("svod/consents", value!!)
                TokenRefresher.addCustomHeaders(builder)
            }
            10 -> {
                url.path("profile/users/settings/safeMode")
                val map: MutableMap<String, JsonElement> = LinkedHashMap()
                val element: JsonPrimitive = if (value == null) JsonNull else JsonPrimitive(value)
                map.put("value", element)
                builder.body = JsonObject(map)
                builder.bodyType = typeInfo<JsonObject>()
                TokenRefresher.addCustomHeaders(builder)
            }
            11 -> {
                url.path("svod/accounts/favorites", value!!)
                TokenRefresher.addCustomHeaders(builder)
            }
            else -> {
                url.path("svod/accounts/favorites", value!!)
                TokenRefresher.addCustomHeaders(builder)
            }
        }
    }
}
