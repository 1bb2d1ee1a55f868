/*
 * Collects the startup repository's application-configuration store into an
 * ApplicationConfigCollector whenever it is invoked with a coroutine scope.
 */
package app.coroutines.flow

import kotlinx.coroutines.CoroutineScope

class ApplicationConfigObserver(
    private val owner: AppStartupRepository,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        owner.appConfigDataStore.data.collect(ApplicationConfigCollector(owner))
    }
}
