/*
 * Sends a ready-made JSON object to one of a fixed set of paths, chosen by the endpoint code. When
 * invoked as a URL-configuring function, it sets the path on the given URLBuilder, stores the body
 * and its JsonObject type on the shared request builder, then passes that builder to
 * TokenRefresher.addCustomHeaders. Unlike the parameterized variant, nothing comes from an
 * optional string, so no branch can fail on null input.
 */
package api.request

import app.auth.session.TokenRefresher
import io.ktor.http.URLBuilder as UrlBuilder
import io.ktor.http.path
import io.ktor.util.reflect.typeInfo
import kotlinx.serialization.json.JsonObject
import io.ktor.client.request.HttpRequestBuilder as TrackerConfig

/**
 * The opt-in covers the internal body and bodyType setters used in every branch.
 */
@OptIn(io.ktor.util.InternalAPI::class)
class StaticEndpointRequest(
    val builder: TrackerConfig,
    val body: JsonObject,
    // Selects the endpoint path the JSON body is sent to.
    val endpoint: Int
) : (UrlBuilder, UrlBuilder) -> Unit {

    /**
     * Every branch attaches the body object as it is. The builder it goes into must be the request
     * whose URL is being set here.
     */
    override fun invoke(url: UrlBuilder, it: UrlBuilder) {
        when (endpoint) {
            0 -> {
                url.path("profile/ratings/rating-session")
                builder.body = body
                // bodyType records JsonObject so that content negotiation can pick the JSON
                // serializer for the stored body.
                builder.bodyType = typeInfo<JsonObject>()
                // Headers are added last in each branch, after the path and body are set.
                TokenRefresher.addCustomHeaders(builder)
            }
            1 -> {
                url.path("svod/vouchers/activate")
                builder.body = body
                builder.bodyType = typeInfo<JsonObject>()
                TokenRefresher.addCustomHeaders(builder)
            }
            2 -> {
                url.path("svod/users/state")
                builder.body = body
                builder.bodyType = typeInfo<JsonObject>()
                TokenRefresher.addCustomHeaders(builder)
            }
            3 -> {
                url.path("svod/playheads")
                builder.body = body
                builder.bodyType = typeInfo<JsonObject>()
                TokenRefresher.addCustomHeaders(builder)
            }
            4 -> {
                url.path("profile/users/devices")
                builder.body = body
                builder.bodyType = typeInfo<JsonObject>()
                TokenRefresher.addCustomHeaders(builder)
            }
            5 -> {
                // Codes 4 and 5 give the same request, with the same path, body handling and
                // headers.
                url.path("profile/users/devices")
                builder.body = body
                builder.bodyType = typeInfo<JsonObject>()
                TokenRefresher.addCustomHeaders(builder)
            }
            6 -> {
                url.path("svod/telecom/send-otp")
                builder.body = body
                builder.bodyType = typeInfo<JsonObject>()
                TokenRefresher.addCustomHeaders(builder)
            }
            7 -> {
                url.path("svod/users/password")
                builder.body = body
                builder.bodyType = typeInfo<JsonObject>()
                TokenRefresher.addCustomHeaders(builder)
            }
            8 -> {
                url.path("ac/sms/otp/verify")
                builder.body = body
                builder.bodyType = typeInfo<JsonObject>()
                TokenRefresher.addCustomHeaders(builder)
            }
            9 -> {
                url.path("ac/sms/send")
                builder.body = body
                builder.bodyType = typeInfo<JsonObject>()
                TokenRefresher.addCustomHeaders(builder)
            }
            else -> {
                // Every code from 10 upward and every negative code reaches this path.
                url.path("svod/telecom/verify-otp")
                builder.body = body
                builder.bodyType = typeInfo<JsonObject>()
                TokenRefresher.addCustomHeaders(builder)
            }
        }
    }
}
