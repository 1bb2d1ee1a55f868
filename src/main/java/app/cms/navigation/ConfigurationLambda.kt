/*
 * Writes a whole configuration response into the repository's config source, replacing whatever
 * was stored.
 */
package app.cms.navigation

import app1001.common.domain.model.mika.MikaConfigurationResponse

class ConfigurationLambda(
    private val repository: ConfigRepository,
) {

    /**
     * Replaces the stored configuration with this response.
     */
    suspend operator fun invoke(configuration: MikaConfigurationResponse) {
        // The current stored value passed to the lambda is ignored.
        repository.configSource.mikaAppConfigDataStore.updateData { configuration }
    }
}
