/*
 * Links an ISP account through the content API; the wrapped value is true only when the returned
 * status equals exactly "ok".
 */
package app.auth

import kotlinx.coroutines.CoroutineScope

class IspActivationCheck(
    private val repository: FavoriteRepository,
    private val provider: String,
    private val activationCode: String,
) {
    suspend operator fun invoke(scope: CoroutineScope) = runCatchingWithLog {
        repository.getContentApi().linkIspAccount(provider, activationCode).status == "ok"
    }
}
