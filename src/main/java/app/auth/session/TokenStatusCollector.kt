package app.auth.session

import app.coroutines.flow.DispatchCollector
import app1001.common.domain.model.account.AuthTokenManager
import io.ktor.client.HttpClient
import kotlinx.coroutines.CoroutineScope

class TokenStatusCollector(
    private val tokenManager: AuthTokenManager,
    private val listener: HttpClient
) : suspend (CoroutineScope) -> Unit {
    /**
     * Suspends for as long as tokensStatus keeps emitting, handing each status to a
     * DispatchCollector bound to the client.
     */
    override suspend fun invoke(scope: CoroutineScope) =
        tokenManager.tokensStatus.collect(DispatchCollector(listener, 18))
}
