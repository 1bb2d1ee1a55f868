package app.config.defaults

import app1001.common.domain.model.cms.ApplicationConfiguration
import datafile.CorruptionError

object ApplicationConfigFactory : (CorruptionError) -> ApplicationConfiguration {
    /**
     * Any corruption error yields the empty configuration, and the error is ignored.
     */
    override fun invoke(it: CorruptionError): ApplicationConfiguration = ApplicationConfiguration.EMPTY
}
