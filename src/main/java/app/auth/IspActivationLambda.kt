/*
 * Asks the content API to activate the ISP for one provider type and reports the outcome as a
 * Boolean.
 */
package app.auth

import app1001.common.domain.model.isp.ContentProviderType
import kotlinx.coroutines.CoroutineScope

class IspActivationLambda(private val repository: AuthRepository, private val providerType: ContentProviderType) {
    suspend operator fun invoke(scope: CoroutineScope): Result<Boolean> = runCatchingWithLog {
        val api = repository.getContentApi()
        val response = api.activateIspForProvider(providerType)
        // Only an exact, case-sensitive "ok" gives true.
        response.status == "ok"
    }
}
