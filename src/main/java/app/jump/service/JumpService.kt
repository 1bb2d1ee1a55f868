/*
 * Makes GET calls to the jump service for similar content, configured lanes and search, through an
 * HTTP client built with fixed headers and token handling. Each call hands its request builder to
 * a ServiceUrlBuilder subclass, which writes the JSON body and headers and reads userId from this
 * instance as the app key. A background coroutine started at construction fills userId if the
 * first attempt left it empty, so requests made before that succeeds carry an empty app key.
 */
package app.jump.service

import kotlinx.coroutines.Dispatchers
import app1001.common.domain.model.account.AuthTokenManager
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.retry
import kotlinx.coroutines.launch
import app.search.result.JumpRecommendations
import app.search.result.JumpSearchResults
import app.auth.session.TokenRefresher
import timber.log.Timber

/**
 *  JumpService provides API calls for obtaining jump data.
 */
internal class JumpService(
    baseUrl: String,
    private val authToken: () -> String,
    authTokenManager: AuthTokenManager,
    appVersion: String,
) {

    private val client: HttpClient = TokenRefresher.createClient(
        baseUrl = baseUrl,
        headers = mapOf(
            "Connection" to "keep-alive",
            "User-Agent" to "1001/$appVersion",
            "platform" to "ANDROID",
        ),
        authTokenManager = authTokenManager,
        authTokenProvider = authToken,
    )

    /**
     * Set from the token provider at construction; it becomes empty if the provider throws, which
     * the init block then tries to repair.
     */
    var userId: String = runCatching { authToken.invoke() }.getOrNull().orEmpty()

    init {
        // Keeps userId in sync, retrying while it is still empty.
        CoroutineScope(Dispatchers.IO).launch {
            flow {
                // Calls the provider only while userId is empty; otherwise it re-emits the current
                // value unchanged.
                if (userId.isEmpty()) emit(authToken()) else emit(userId)
            }
                .retry { throwable ->
                    Timber.d(throwable)
                    // Only exceptions reach this block, so a provider that returns an empty string
                    // ends the flow without retrying. While userId stays empty, throwing attempts
                    // repeat every 750 ms with no limit.
                    val shouldRetry = userId.isEmpty()
                    if (shouldRetry) delay(750)
                    shouldRetry
                }
                .catch { }
                .collect { newUserId -> userId = newUserId }
        }
    }

    /**
     * Fetches content similar to [contentId] for the [subscriberId]
     */
    suspend fun fetchSimilarContent(subscriberId: String?, contentId: String, language: String): JumpRecommendations {
        // The builder is created inside the url block only for its side effects on the outer
        // request; the response is decoded into the declared return type.
        return client.get {
            url {
                ServiceUrlBuilder.SimilarJumps(
                    request = this@get,
                    service = this@JumpService,
                    subscriberId = subscriberId,
                    contentId = contentId,
                    language = language,
                )
            }
        }.body()
    }

    /**
     * Fetches configured jump lane for the [categoryId] and [subscriberId]
     */
    suspend fun fetchConfiguredLane(subscriberId: String?, categoryId: String, language: String): JumpRecommendations {
        return client.get {
            url {
                ServiceUrlBuilder.JtvJumps(
                    request = this@get,
                    service = this@JumpService,
                    subscriberId = subscriberId,
                    categoryId = categoryId,
                    language = language,
                )
            }
        }.body()
    }

    /**
     * Searches jumps matching the [patterns] for the [subscriberId]
     */
    suspend fun searchJumps(subscriberId: String?, patterns: String, language: String): JumpSearchResults {
        return client.get {
            url {
                ServiceUrlBuilder.Search(
                    request = this@get,
                    service = this@JumpService,
                    subscriberId = subscriberId,
                    query = patterns,
                    language = language,
                )
            }
        }.body()
    }
}
