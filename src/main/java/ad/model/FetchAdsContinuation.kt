/*
 * Suspending shortcut that returns wrapperChain.fetchWithTimeout() of the given source.
 */
package ad.model

import ad.bundle.BundleSource

suspend fun fetchAds(source: BundleSource) = source.wrapperChain.fetchWithTimeout()
