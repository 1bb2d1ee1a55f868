/*
 * Replaces the stored branding with the given one, whatever the data store held before.
 */
package app.cms.navigation

import app1001.common.domain.model.mika.Branding

internal suspend fun ConfigRepository.saveBranding(config: Branding) {
    configSource.brandingDataStore.updateData {
        config
    }
}
