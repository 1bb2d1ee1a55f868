/*
 * Supplies ApplicationConfiguration.EMPTY as the fallback value when a DataStore reports a
 * CorruptionException, without inspecting the exception.
 */
package app.config.defaults

import app1001.common.domain.model.cms.ApplicationConfiguration
import androidx.datastore.core.CorruptionException

object ApplicationConfigFactory : (CorruptionException) -> ApplicationConfiguration {
    override fun invoke(it: CorruptionException): ApplicationConfiguration = ApplicationConfiguration.EMPTY
}
