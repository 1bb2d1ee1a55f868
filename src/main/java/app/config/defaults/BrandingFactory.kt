package app.config.defaults

import app1001.common.domain.model.mika.Branding
import datafile.CorruptionError

object BrandingFactory : (CorruptionError) -> Branding {
    /**
     * Any corruption error yields the empty branding, and the error is ignored.
     */
    override fun invoke(it: CorruptionError): Branding = Branding.EMPTY
}
