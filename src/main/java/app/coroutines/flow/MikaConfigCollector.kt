/*
 * Applies the same gate as the application configuration collector to MikaConfigurationResponse
 * values: non-EMPTY values reach mikaConfigState while mikaConfigLoaded is false, and otherwise
 * the flag is cleared.
 */
package app.coroutines.flow

import app1001.common.domain.model.mika.MikaConfigurationResponse
import kotlinx.coroutines.flow.FlowCollector

class MikaConfigCollector(private val owner: AppStartupRepository) :
    FlowCollector<MikaConfigurationResponse> {
    override suspend fun emit(value: MikaConfigurationResponse) {
        when (!owner.mikaConfigLoaded.get() && value != MikaConfigurationResponse.EMPTY)
        {
            true -> owner.mikaConfigState.value = value
            else -> owner.mikaConfigLoaded.set(false)
        }
    }
}
