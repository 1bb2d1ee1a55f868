/*
 * Pushes application configurations from a flow into the startup repository's state while its
 * loaded flag is unset.
 */
package app.coroutines.flow

import app1001.common.domain.model.cms.ApplicationConfiguration
import kotlinx.coroutines.flow.FlowCollector

class ApplicationConfigCollector(private val owner: AppStartupRepository) :
    FlowCollector<ApplicationConfiguration> {
    override suspend fun emit(value: ApplicationConfiguration) {
        // An EMPTY value or a set loaded flag leaves the state unchanged and clears the flag.
        when (!owner.appConfigLoaded.get() && value != ApplicationConfiguration.EMPTY) {
            true -> {
                owner.appConfigState.value = value
            }
            else -> {
                owner.appConfigLoaded.set(false)
            }
        }
        return
    }
}
