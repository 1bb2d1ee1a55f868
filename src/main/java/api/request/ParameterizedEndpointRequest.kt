package api.request

import app.auth.session.TokenRefresher
import format.AppendFormatter
import http.UrlBuilder
import json.JsonElement
import json.JsonLiteral
import json.JsonNull
import json.JsonObject
import json.JsonPrimitive
import reflect.ImageLoader
import tracker.TrackerConfig
import url.UrlPaths
import java.util.LinkedHashMap

/**
 * Request configurer that places a single string value into the path, a query parameter or a
 * one-field JSON body, depending on the endpoint code.
 */
class ParameterizedEndpointRequest(
    val builder: TrackerConfig,
    val value: String?,
    // Selects the endpoint; the value goes into the path, a query parameter or a JSON body.
    val endpoint: Int
) : (UrlBuilder, UrlBuilder) -> Unit {

    /**
     * Same as the primary constructor with the first two arguments swapped.
     */
    constructor(value: String?, builder: TrackerConfig, endpoint: Int) : this(builder, value, endpoint)

    override fun invoke(url: UrlBuilder, it: UrlBuilder) {
        when (endpoint) {
            0 -> {
                // The value becomes the last path segment; a null value is passed through as it
                // is.
                UrlPaths.path(url, arrayOf("profile/ratings", value))
                TokenRefresher.addCustomHeaders(builder)
            }
            1 -> {
                UrlPaths.path(url, arrayOf("svod/auth/qr-login/sessions", "approve"))
                // LinkedHashMap keeps the field order as inserted in the serialized body.
                val map: MutableMap<String, JsonElement> = LinkedHashMap()
                // A null value is sent as JSON null, not as the string "null" or a missing field.
                val element: JsonPrimitive = if (value == null) JsonNull else JsonLiteral(value, true)
                map.put("scanToken", element)
                builder.body = JsonObject(map)
                val kType = kotlin.jvm.internal.A_2.d(JsonObject::class.java)
                val type = ImageLoader.toJavaType(kType)
                AppendFormatter.applyBodyType(kotlin.jvm.internal.A_2.a, JsonObject::class.java, type, kType, builder)
                TokenRefresher.addCustomHeaders(builder)
            }
            2 -> {
                UrlPaths.path(url, arrayOf("svod/auth/qr-login/sessions"))
                val map: MutableMap<String, JsonElement> = LinkedHashMap()
                val element: JsonPrimitive = if (value == null) JsonNull else JsonLiteral(value, true)
                map.put("deviceId", element)
                builder.body = JsonObject(map)
                val kType = kotlin.jvm.internal.A_2.d(JsonObject::class.java)
                val type = ImageLoader.toJavaType(kType)
                AppendFormatter.applyBodyType(kotlin.jvm.internal.A_2.a, JsonObject::class.java, type, kType, builder)
                TokenRefresher.addCustomHeaders(builder)
            }
            3 -> {
                // The query parameter is appended before the path is set; both go on the same url
                // builder.
                url.parameters.append("filters[platform]", value)
                UrlPaths.path(url, arrayOf("mika/api/brandings"))
                TokenRefresher.addCustomHeaders(builder)
            }
            4 -> {
                url.parameters.append("locale", value)
                UrlPaths.path(url, arrayOf("mika/api/dictionaries"))
                TokenRefresher.addCustomHeaders(builder)
            }
            5 -> {
                UrlPaths.path(url, arrayOf("svod/users/token"))
                val map: MutableMap<String, JsonElement> = LinkedHashMap()
                val element: JsonPrimitive = if (value == null) JsonNull else JsonLiteral(value, true)
                map.put("videoId", element)
                builder.body = JsonObject(map)
                val kType = kotlin.jvm.internal.A_2.d(JsonObject::class.java)
                val type = ImageLoader.toJavaType(kType)
                AppendFormatter.applyBodyType(kotlin.jvm.internal.A_2.a, JsonObject::class.java, type, kType, builder)
                TokenRefresher.addCustomHeaders(builder)
            }
            6 -> {
                // Codes 6 and 9 build the same consents path with the value as a segment.
                UrlPaths.path(url, arrayOf("svod/consents", value))
                TokenRefresher.addCustomHeaders(builder)
            }
            7 -> {
                UrlPaths.path(url, arrayOf("svod/isp", value))
                TokenRefresher.addCustomHeaders(builder)
            }
            8 -> {
                UrlPaths.path(url, arrayOf("svod/roya", value))
                TokenRefresher.addCustomHeaders(builder)
            }
            9 -> {
                UrlPaths.path(url, arrayOf("svod/consents", value))
                TokenRefresher.addCustomHeaders(builder)
            }
            // The safe-mode value is sent as a JSON string literal, even for inputs like "true".
            10 -> {
                UrlPaths.path(url, arrayOf("profile/users/settings/safeMode"))
                val map: MutableMap<String, JsonElement> = LinkedHashMap()
                val element: JsonPrimitive = if (value == null) JsonNull else JsonLiteral(value, true)
                map.put("value", element)
                builder.body = JsonObject(map)
                val kType = kotlin.jvm.internal.A_2.d(JsonObject::class.java)
                val type = ImageLoader.toJavaType(kType)
                AppendFormatter.applyBodyType(kotlin.jvm.internal.A_2.a, JsonObject::class.java, type, kType, builder)
                TokenRefresher.addCustomHeaders(builder)
            }
            11 -> {
                // Code 11 and every unlisted code build the same favorites path with the value
                // appended.
                UrlPaths.path(url, arrayOf("svod/accounts/favorites", value))
                TokenRefresher.addCustomHeaders(builder)
            }
            else -> {
                UrlPaths.path(url, arrayOf("svod/accounts/favorites", value))
                TokenRefresher.addCustomHeaders(builder)
            }
        }
    }
}
