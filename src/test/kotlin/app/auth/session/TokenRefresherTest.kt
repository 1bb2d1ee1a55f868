package app.auth.session

import app1001.common.domain.model.account.AuthTokenManager
import app1001.common.domain.model.account.UserActivateContentType
import app1001.common.domain.model.login.App1001CustomEnv
import com.sun.net.httpserver.HttpServer
import io.ktor.client.request.get
import io.ktor.client.statement.bodyAsText
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.net.InetSocketAddress
import java.util.Collections

class TokenRefresherTest {
    private class FakeTokens(override var authToken: String, override var refreshToken: String) : AuthTokenManager {
        override val isLoggedIn get() = authToken.isNotEmpty()
        override val tokensStatus = MutableSharedFlow<Unit>()
        override val testingEnv = App1001CustomEnv()
        override fun hasCustomEnv() = false to testingEnv
        override suspend fun setAuthTokens(resetToken: String?, authToken: String?, refreshToken: String?) {
            this.authToken = authToken.orEmpty()
            this.refreshToken = refreshToken.orEmpty()
        }
        override suspend fun clearUserData() = Unit
        override fun userActivateContent(contentType: UserActivateContentType) = false
        override suspend fun setUserActivateContent(contentType: UserActivateContentType, isCheck: Boolean) = Unit
        override suspend fun userOnboardingFlowSeen() = false
        override suspend fun setUserOnboardingShown() = Unit
        override suspend fun setTestingEnv(apiSecretKey: String, tv1001AppKey: String, mwBaseUrl: String) = Unit
        override suspend fun shouldShowGracePeriodAlert(status: String) = false
        override suspend fun setShouldShowGracePeriodAlert(status: String, show: Boolean) = Unit
    }

    private val refreshBodies = Collections.synchronizedList(mutableListOf<String>())
    private val server = HttpServer.create(InetSocketAddress("localhost", 0), 0).apply {
        createContext("/") { exchange ->
            val (code, body) = when {
                exchange.requestURI.path == "/" + TokenRefresher.REFRESH_PATH -> {
                    refreshBodies += exchange.requestBody.readBytes().decodeToString()
                    if (refreshBodies.last().contains("\"r1\"")) 200 to """{"authToken":"a2","refreshToken":"r2"}""" else 401 to "{}"
                }
                exchange.requestHeaders.getFirst("Authorization") == "Bearer a2" -> 200 to """{"ok":true}"""
                else -> 401 to "{}"
            }
            exchange.responseHeaders.add("Content-Type", "application/json")
            if (code == 401) exchange.responseHeaders.add("WWW-Authenticate", "Bearer")
            val bytes = body.toByteArray()
            exchange.sendResponseHeaders(code, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        start()
    }
    private val baseUrl = "http://localhost:${server.address.port}/"

    @After
    fun stop() = server.stop(0)

    @Test
    fun rejectedTokenIsRefreshedStoredAndTheRequestRetried() = runBlocking {
        val tokens = FakeTokens("a1", "r1")
        val client = TokenRefresher.createClient(baseUrl, authTokenManager = tokens, deviceId = "dev-1")
        assertEquals("""{"ok":true}""", client.get("api/me").bodyAsText())
        assertEquals("a2" to "r2", tokens.authToken to tokens.refreshToken)
        assertTrue(refreshBodies.single().contains("\"deviceId\":\"dev-1\""))
        client.close()
    }

    @Test
    fun noRefreshTokenMeansNoRefreshCall() = runBlocking {
        val tokens = FakeTokens("a1", "")
        val client = TokenRefresher.createClient(baseUrl, authTokenManager = tokens)
        assertTrue(runCatching { client.get("api/me") }.isFailure)
        assertEquals(emptyList<String>(), refreshBodies)
        assertEquals("a1", tokens.authToken)
        client.close()
    }
}
