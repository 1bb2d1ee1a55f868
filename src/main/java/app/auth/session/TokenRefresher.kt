package app.auth.session

import app1001.common.domain.model.account.AuthTokenManager
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.DefaultRequest
import io.ktor.client.plugins.api.createClientPlugin
import io.ktor.client.plugins.auth.Auth
import io.ktor.client.plugins.auth.providers.BearerTokens
import io.ktor.client.plugins.auth.providers.RefreshTokensParams
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.content.OutgoingContent
import io.ktor.http.contentType
import io.ktor.http.path
import io.ktor.util.InternalAPI
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.modules.SerializersModule
import java.io.IOException
import java.security.MessageDigest
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Builds every HTTP client of the app (OkHttp engine) and refreshes the bearer tokens they share.
 */
object TokenRefresher {

    /** Marks a request for the signed session headers; the headers plugin removes it again. */
    const val CUSTOM_HEADERS_MARKER = "x-add-custom-headers"

    /** Path of the token refresh call, relative to the client's base URL. */
    const val REFRESH_PATH = "svod/users/auth/refresh"

    /** One refresh at a time, across all clients. */
    val refreshMutex = Mutex()

    /**
     * The JSON format every client starts from (the flags of HttpClientPlugins.JSON): defaults
     * are written, nulls left out, unknown keys ignored, lenient input, bad values coerced.
     */
    val json = Json {
        encodeDefaults = true
        ignoreUnknownKeys = true
        coerceInputValues = true
        isLenient = true
        explicitNulls = false
    }

    /**
     * A client on [baseUrl] that sends [headers] on every request, decodes JSON with
     * [serializersModule], carries the bearer tokens of [authTokenManager] (when given) and signs
     * the requests marked by [addCustomHeaders] with the testing environment's keys and the
     * session token of [authTokenProvider].
     */
    fun createClient(
        baseUrl: String,
        headers: Map<String, String> = emptyMap(),
        authTokenManager: AuthTokenManager? = null,
        authTokenProvider: () -> String = EmptyStringProvider,
        serializersModule: SerializersModule? = null,
        deviceId: String? = null,
    ): HttpClient {
        val env = authTokenManager?.testingEnv
        val signingKey = env?.apiSecretKey.orEmpty()
        val appKey = env?.tv1001AppKey.orEmpty()
        val headersPlugin = createClientPlugin("custom1001HeadersPlugin") {
            @Suppress("UNCHECKED_CAST")
            onRequest(
                EventSource(authTokenProvider, signingKey, appKey, null)
                    as suspend io.ktor.client.plugins.api.OnRequestContext.(HttpRequestBuilder, Any) -> Unit
            )
        }
        val client = HttpClient(OkHttp) {
            expectSuccess = true
            engine { config { HttpTimeoutConfigurator(this) } }
            install(DefaultRequest) {
                url(baseUrl)
                headers.forEach { (name, value) ->
                    if (!name.equals(HttpHeaders.ContentType, ignoreCase = true)) header(name, value)
                }
            }
            // Content-Type is the engine's to set: a request gets it only when it carries a body
            // that ContentNegotiation is to serialize (a bodiless GET with it is refused by the
            // engine). The caller's Content-Type header, else JSON, is the type of such bodies.
            install(bodyTypePlugin(headers.entries.firstOrNull { it.key.equals(HttpHeaders.ContentType, true) }?.value))
            @Suppress("UNCHECKED_CAST")
            install(ContentNegotiation, ContentNegotiationLambda(serializersModule, 1) as ContentNegotiation.Config.() -> Unit)
            if (authTokenManager != null) {
                install(
                    Auth,
                    AuthPluginConfigurator(
                        authTokenManager, deviceId.orEmpty(), authTokenProvider,
                        authTokenManager.authToken, authTokenManager.refreshToken, 1
                    )
                )
            }
            install(headersPlugin)
        }
        if (authTokenManager != null) {
            // Runs for the client's lifetime: a change of the stored tokens drops its cached ones.
            client.launch { TokenStatusCollector(authTokenManager, client).invoke(this) }
        }
        return client
    }

    @OptIn(InternalAPI::class)
    private fun bodyTypePlugin(contentType: String?) = createClientPlugin("defaultBodyContentType") {
        val type = contentType?.let { ContentType.parse(it) } ?: ContentType.Application.Json
        onRequest { request, _ ->
            if (request.body !is OutgoingContent && request.contentType() == null) request.contentType(type)
        }
    }

    /** Marks [request] so that the headers plugin adds the signed session headers to it. */
    fun addCustomHeaders(request: HttpRequestBuilder) {
        request.headers.append(CUSTOM_HEADERS_MARKER, "true")
    }

    /**
     * Trades the stored refresh token for new tokens and stores them. Null (no new tokens) when
     * there is no refresh token or the server refuses it. [refreshToken] is the one the client was
     * built with, used when none is stored; [scheme] holds the device id sent along.
     */
    suspend fun refreshAuthTokens(
        context: RefreshTokensParams,
        scope: HttpClient,
        authCache: BearerTokens?,
        accessToken: String,
        refreshToken: String,
        scheme: String,
        provider: () -> String,
        tokenManager: AuthTokenManager,
    ): BearerTokens? {
        val oldRefreshToken = tokenManager.refreshToken.ifEmpty { authCache?.refreshToken ?: refreshToken }
        if (oldRefreshToken.isEmpty()) return null
        val reply = runCatching {
            scope.post {
                context.run { markAsRefreshTokenRequest() }
                url { path(REFRESH_PATH) }
                contentType(ContentType.Application.Json)
                setBody(buildJsonObject {
                    put("refreshToken", oldRefreshToken)
                    if (scheme.isNotEmpty()) put("deviceId", scheme)
                })
                addCustomHeaders(this)
            }.body<JsonObject>()
        }.onFailure { if (it is CancellationException || it is IOException) throw it }.getOrNull() ?: return null
        val newAuthToken = reply["authToken"]?.jsonPrimitive?.contentOrNull ?: return null
        val newRefreshToken = reply["refreshToken"]?.jsonPrimitive?.contentOrNull ?: oldRefreshToken
        val resetToken = reply["resetToken"]?.jsonPrimitive?.contentOrNull.orEmpty()
        tokenManager.setAuthTokens(resetToken, newAuthToken, newRefreshToken)
        return BearerTokens(newAuthToken, newRefreshToken)
    }

    /**
     * HMAC-SHA256 (hex) with [signingKey] over method, path, timestamp, the SHA-256 (hex) of the
     * JSON body (empty for none) and the session token, joined by newlines.
     */
    @JvmStatic
    fun computeSignature(
        signingKey: String,
        method: String,
        path: String,
        timestamp: String,
        body: JsonObject?,
        sessionToken: String,
    ): String {
        val bodyHash = MessageDigest.getInstance("SHA-256")
            .digest((body?.toString() ?: "").toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
        val message = listOf(method, path, timestamp, bodyHash, sessionToken).joinToString("\n")
        // An empty key is not accepted by SecretKeySpec; a missing key signs with a single zero byte.
        val key = signingKey.toByteArray(Charsets.UTF_8).takeIf { it.isNotEmpty() } ?: ByteArray(1)
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(key, "HmacSHA256"))
        return mac.doFinal(message.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
    }
}
