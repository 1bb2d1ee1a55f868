/*
 * Runs two provider lookups for the current subscription at the same time and merges their results
 * into one list. The credential result comes first, then the ISP result, and a null result is
 * dropped.
 */
package app.isp.activation

import app.controls.B2bProviderViewModel
import app1001.common.domain.model.subscription.B2bProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal class B2bProviderDetector(private val owner: B2bProviderViewModel) {
    suspend fun detect(scope: CoroutineScope): List<B2bProvider> {
            val subscription = (owner.subscriptionProvider as PreferencesRepository).currentState().subscription

            val credentialJob = scope.async { owner.detectProviderFromCredentials(subscription) }
            val ispJob = scope.async { owner.detectIspProvider(subscription) }

            // Names that match when case is ignored are merged, so the credential match is kept.
            return listOfNotNull(credentialJob.await(), ispJob.await())
                .distinctBy { it.name.lowercase() }
    }
}
