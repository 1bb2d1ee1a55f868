/*
 * Returns Branding.EMPTY in place of stored data whenever a DataStore read hits corruption.
 */
package app.config.defaults

import app1001.common.domain.model.mika.Branding
import androidx.datastore.core.CorruptionException

object BrandingFactory : (CorruptionException) -> Branding {
    override fun invoke(it: CorruptionException): Branding = Branding.EMPTY
}
