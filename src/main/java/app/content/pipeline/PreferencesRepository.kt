package app.content.pipeline

import app.cms.navigation.ConfigRepository
import app1001.common.domain.model.mika.MikaConfigurationResponse

/** The app's remote settings (the mika configuration), read through the configuration repository. */
class PreferencesRepository(internal val configRepository: ConfigRepository) {
    /** The current settings; EMPTY until the configuration has loaded. */
    fun getSettings(): MikaConfigurationResponse =
        configRepository.navMenuSource.value ?: MikaConfigurationResponse.EMPTY
}
