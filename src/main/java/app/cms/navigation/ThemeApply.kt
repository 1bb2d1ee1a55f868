package app.cms.navigation

import app1001.common.domain.model.mika.MikaConfigurationResponse

/**
 * Load the theme map for a configuration response. Returns an empty map on any failure.
 */
class ThemeApply(
    private val repository: ConfigRepository,
    private val response: MikaConfigurationResponse,
    private val name: String,
) {
    suspend operator fun invoke(): Map<String, Int> {
        response.defaultTheme
        // The result depends only on the repository, not on the response or name, and any failure
        // collapses to an empty map.
        return repository.loadThemeMap().getOrElse { emptyMap() }
    }
}
