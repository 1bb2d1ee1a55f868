package app.config.defaults

import app1001.common.domain.model.mika.MikaConfigurationResponse
import datafile.CorruptionError

object MikaConfigFactory : (CorruptionError) -> MikaConfigurationResponse {
    /**
     * Any corruption error yields the empty response, and the error is ignored.
     */
    override fun invoke(it: CorruptionError): MikaConfigurationResponse = MikaConfigurationResponse.EMPTY
}
