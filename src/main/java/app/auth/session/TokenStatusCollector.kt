package app.auth.session

import io.ktor.client.plugins.auth.Auth
import io.ktor.client.plugins.auth.providers.BearerAuthProvider
import io.ktor.client.plugins.plugin
import app1001.common.domain.model.account.AuthTokenManager
import io.ktor.client.HttpClient
import kotlinx.coroutines.CoroutineScope

class TokenStatusCollector(
    private val tokenManager: AuthTokenManager,
    private val listener: HttpClient
) : suspend (CoroutineScope) -> Unit {
    /**
     * Suspends for as long as tokensStatus keeps emitting; each status drops the client's cached
     * bearer tokens so the next request loads fresh ones (the collector's compiled form is case 18
     * of app.coroutines.flow.DispatchCollector).
     */
    override suspend fun invoke(scope: CoroutineScope) =
        tokenManager.tokensStatus.collect {
            listener.plugin(Auth).providers.filterIsInstance<BearerAuthProvider>().firstOrNull()?.clearToken()
        }
}
