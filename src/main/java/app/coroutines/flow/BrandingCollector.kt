/*
 * Copies each non-empty Branding from the store into the repository's branding state, unless the
 * repository's loaded flag says to skip it.
 */
package app.coroutines.flow

import app1001.common.domain.model.mika.Branding
import kotlinx.coroutines.flow.FlowCollector

class BrandingCollector(
    private val repository: AppStartupRepository,
) : FlowCollector<Branding> {
    override suspend fun emit(value: Branding) {
        if (repository.brandingLoaded.get().not() && value != Branding.EMPTY) {
            repository.brandingState.value = value
        } else {
            // Empty values and skipped emissions land here; clearing the flag lets the next
            // non-empty value through.
            repository.brandingLoaded.set(false)
        }
    }
}
