package api.request

import app.auth.session.TokenRefresher
import format.AppendFormatter
import http.UrlBuilder
import json.JsonObject
import reflect.ImageLoader
import tracker.TrackerConfig
import url.UrlPaths

/**
 * Request configurer that sends a fixed JSON body to one of eleven endpoint paths chosen by the
 * endpoint code.
 */
class StaticEndpointRequest(
    val builder: TrackerConfig,
    val body: JsonObject,
    // Selects the endpoint path the JSON body is sent to.
    val endpoint: Int
) : (UrlBuilder, UrlBuilder) -> Unit {

    override fun invoke(url: UrlBuilder, it: UrlBuilder) {
        // Every branch runs the same four steps; only the path differs, so a new endpoint needs
        // only its own branch and path.
        when (endpoint) {
            0 -> {
                // The path is set on the url argument; the second builder argument is never used.
                UrlPaths.path(url, arrayOf("profile/ratings/rating-session"))
                builder.body = body
                // The body type is declared as JsonObject so the body set just above is serialized
                // as a JSON object rather than by its runtime class.
                val kType = kotlin.jvm.internal.A_2.d(JsonObject::class.java)
                val type = ImageLoader.toJavaType(kType)
                AppendFormatter.applyBodyType(kotlin.jvm.internal.A_2.a, JsonObject::class.java, type, kType, builder)
                // Custom headers are added last, after path and body are in place, in every
                // branch.
                TokenRefresher.addCustomHeaders(builder)
            }
            1 -> {
                UrlPaths.path(url, arrayOf("svod/vouchers/activate"))
                builder.body = body
                val kType = kotlin.jvm.internal.A_2.d(JsonObject::class.java)
                val type = ImageLoader.toJavaType(kType)
                AppendFormatter.applyBodyType(kotlin.jvm.internal.A_2.a, JsonObject::class.java, type, kType, builder)
                TokenRefresher.addCustomHeaders(builder)
            }
            2 -> {
                UrlPaths.path(url, arrayOf("svod/users/state"))
                builder.body = body
                val kType = kotlin.jvm.internal.A_2.d(JsonObject::class.java)
                val type = ImageLoader.toJavaType(kType)
                AppendFormatter.applyBodyType(kotlin.jvm.internal.A_2.a, JsonObject::class.java, type, kType, builder)
                TokenRefresher.addCustomHeaders(builder)
            }
            3 -> {
                UrlPaths.path(url, arrayOf("svod/playheads"))
                builder.body = body
                val kType = kotlin.jvm.internal.A_2.d(JsonObject::class.java)
                val type = ImageLoader.toJavaType(kType)
                AppendFormatter.applyBodyType(kotlin.jvm.internal.A_2.a, JsonObject::class.java, type, kType, builder)
                TokenRefresher.addCustomHeaders(builder)
            }
            4 -> {
                UrlPaths.path(url, arrayOf("profile/users/devices"))
                builder.body = body
                val kType = kotlin.jvm.internal.A_2.d(JsonObject::class.java)
                val type = ImageLoader.toJavaType(kType)
                AppendFormatter.applyBodyType(kotlin.jvm.internal.A_2.a, JsonObject::class.java, type, kType, builder)
                TokenRefresher.addCustomHeaders(builder)
            }
            // Codes 4 and 5 send to the same path; any difference between them is not made here.
            5 -> {
                UrlPaths.path(url, arrayOf("profile/users/devices"))
                builder.body = body
                val kType = kotlin.jvm.internal.A_2.d(JsonObject::class.java)
                val type = ImageLoader.toJavaType(kType)
                AppendFormatter.applyBodyType(kotlin.jvm.internal.A_2.a, JsonObject::class.java, type, kType, builder)
                TokenRefresher.addCustomHeaders(builder)
            }
            6 -> {
                UrlPaths.path(url, arrayOf("svod/telecom/send-otp"))
                builder.body = body
                val kType = kotlin.jvm.internal.A_2.d(JsonObject::class.java)
                val type = ImageLoader.toJavaType(kType)
                AppendFormatter.applyBodyType(kotlin.jvm.internal.A_2.a, JsonObject::class.java, type, kType, builder)
                TokenRefresher.addCustomHeaders(builder)
            }
            7 -> {
                UrlPaths.path(url, arrayOf("svod/users/password"))
                builder.body = body
                val kType = kotlin.jvm.internal.A_2.d(JsonObject::class.java)
                val type = ImageLoader.toJavaType(kType)
                AppendFormatter.applyBodyType(kotlin.jvm.internal.A_2.a, JsonObject::class.java, type, kType, builder)
                TokenRefresher.addCustomHeaders(builder)
            }
            8 -> {
                UrlPaths.path(url, arrayOf("ac/sms/otp/verify"))
                builder.body = body
                val kType = kotlin.jvm.internal.A_2.d(JsonObject::class.java)
                val type = ImageLoader.toJavaType(kType)
                AppendFormatter.applyBodyType(kotlin.jvm.internal.A_2.a, JsonObject::class.java, type, kType, builder)
                TokenRefresher.addCustomHeaders(builder)
            }
            9 -> {
                UrlPaths.path(url, arrayOf("ac/sms/send"))
                builder.body = body
                val kType = kotlin.jvm.internal.A_2.d(JsonObject::class.java)
                val type = ImageLoader.toJavaType(kType)
                AppendFormatter.applyBodyType(kotlin.jvm.internal.A_2.a, JsonObject::class.java, type, kType, builder)
                TokenRefresher.addCustomHeaders(builder)
            }
            else -> {
                UrlPaths.path(url, arrayOf("svod/telecom/verify-otp"))
                builder.body = body
                val kType = kotlin.jvm.internal.A_2.d(JsonObject::class.java)
                val type = ImageLoader.toJavaType(kType)
                AppendFormatter.applyBodyType(kotlin.jvm.internal.A_2.a, JsonObject::class.java, type, kType, builder)
                TokenRefresher.addCustomHeaders(builder)
            }
        }
    }
}
