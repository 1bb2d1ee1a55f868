package app.auth

import api.request.ParameterizedEndpointRequest
import app1001.common.domain.model.consent.ConsentUserResponse
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.url

/** Records the user's consent to a consent version (POST svod/consents/{version}, endpoint code 9); true once it is given. */
class PostUserConsentCoroutine(private val version: String, private val repository: FavoriteRepository) {
    suspend operator fun invoke(): Result<Boolean> = runCatchingWithLog {
        repository.getContentApi().httpClient.post { url(ParameterizedEndpointRequest(this, version, 9)) }
            .body<ConsentUserResponse>().userConsented == true
    }
}
