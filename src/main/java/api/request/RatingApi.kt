/*
 * Calls the rating endpoints through a client that sends JSON and registers contextual serializers
 * for the rating response types. setRating and getRatingId each build a small JSON object and POST
 * it. getRatingVisibility is a plain GET. Each method decodes the response into its model. Only
 * setRating and the client override members of RatingService; the other two methods exist only on
 * this class.
 */
package api.request

import app1001.common.domain.model.account.AuthTokenManager
import app1001.common.domain.model.rating.RatingIdResponse
import app1001.common.domain.model.rating.RatingIdResponseInner
import app1001.common.domain.model.rating.RatingResponse
import app1001.common.domain.model.rating.RatingStatus
import app1001.common.domain.model.rating.RatingVisibilityResponse
import app.auth.EmptyStringSupplier
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.modules.SerializersModule
import app.auth.session.TokenRefresher

internal class RatingApi(baseUrl: String, authTokenManager: AuthTokenManager) : RatingService {
    override val client = TokenRefresher.createClient(
        baseUrl = baseUrl,
        headers = mapOf("Content-Type" to "application/json", "User-Agent" to "1001/" + "2.35.4", "x-os" to "Android"),
        authTokenManager = authTokenManager,
        authTokenProvider = EmptyStringSupplier.EMPTY_FIRST,
        serializersModule = SerializersModule {
            // One entry for each response type that this class decodes, plus
            // RatingIdResponseInner, which no method here decodes directly.
            contextual(RatingIdResponse::class, RatingIdResponse.serializer())
            contextual(RatingVisibilityResponse::class, RatingVisibilityResponse.serializer())
            contextual(RatingIdResponseInner::class, RatingIdResponseInner.serializer())
            contextual(RatingResponse::class, RatingResponse.serializer())
        }
    )

    override suspend fun setRating(rateId: String, status: RatingStatus, rating: Int): RatingResponse {
        val jsonBody = buildJsonObject {
            // The status is sent as its value property, not as the enum itself; for example,
            // rating 4 gives a body with "status" set to that value and "rating" set to 4.
            put("status", status.value)
            put("rating", rating)
        }
        val response = client.post("/rating/$rateId") {
            // The JSON content type is set on the request here as well as in the client's default
            // headers.
            contentType(ContentType.Application.Json)
            setBody(jsonBody)
        }
        return response.body<app1001.common.domain.model.rating.RatingResponse>()
    }

    /**
     * All four ids are sent in the body as strings, exactly as passed, so empty season or episode
     * ids are posted as empty strings.
     */
    suspend fun getRatingId(contentType: String, contentId: String, seasonId: String, episodeId: String): app1001.common.domain.model.rating.RatingIdResponse {
        val jsonBody = buildJsonObject {
            put("contentId", contentId)
            put("contentType", contentType)
            put("seasonId", seasonId)
            put("episodeId", episodeId)
        }
        val response = client.post("/rating/bulk") {
            // This resolves to the request builder's contentType function, because the String
            // parameter of the same name cannot be called.
            contentType(ContentType.Application.Json)
            setBody(jsonBody)
        }
        return response.body<app1001.common.domain.model.rating.RatingIdResponse>()
    }

    suspend fun getRatingVisibility(contentId: String): app1001.common.domain.model.rating.RatingVisibilityResponse {
        // The content id is placed between fixed segments, giving
        // "/ratingVisibility/{contentId}/single".
        val response = client.get("/ratingVisibility/$contentId/single")
        return response.body<app1001.common.domain.model.rating.RatingVisibilityResponse>()
    }
}
