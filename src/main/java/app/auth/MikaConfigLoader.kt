/*
 * Fetches the Mika configuration from the content API and returns it as a Result built by
 * runCatchingWithLog.
 */
package app.auth

import app1001.common.domain.model.mika.MikaConfigurationResponse

class MikaConfigLoader(
    private val repository: FavoriteRepository,
) {
    suspend operator fun invoke(): Result<MikaConfigurationResponse> =
        runCatchingWithLog {
            repository.getContentApi().getMikaConfiguration()
        }
}
