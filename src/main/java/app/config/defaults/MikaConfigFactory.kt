/*
 * Replaces corrupt DataStore contents with MikaConfigurationResponse.EMPTY; the exception passed
 * in is not inspected.
 */
package app.config.defaults

import app1001.common.domain.model.mika.MikaConfigurationResponse
import androidx.datastore.core.CorruptionException

object MikaConfigFactory : (CorruptionException) -> MikaConfigurationResponse {
    override fun invoke(it: CorruptionException): MikaConfigurationResponse = MikaConfigurationResponse.EMPTY
}
