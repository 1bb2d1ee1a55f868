package app.cms.navigation

import app1001.common.domain.model.cms.ApplicationConfiguration

class ContentDiscoveryCheck(private val owner: ConfigRepository) {

    /**
     * Stores [configuration] when it has top navigation routes and at least one of them
     * doesn't lead to a content discovery page.
     */
    suspend fun check(configuration: ApplicationConfiguration) = with(owner) {
        // The configuration is stored only when at least one route leads to a page that is not a
        // content discovery page; an empty list is never stored.
        val provided = configuration.topNavigationRoutes.any { !it.page.isContentDiscovery }
        if (configuration.topNavigationRoutes.isNotEmpty() && provided) configSource.appConfigDataStore.updateData { configuration }
    }
}
