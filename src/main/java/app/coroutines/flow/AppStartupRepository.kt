package app.coroutines.flow

import androidx.datastore.core.DataStore
import app.local.ApplicationConfigurationDataSource
import app1001.common.domain.model.cms.ApplicationConfiguration
import app1001.common.domain.model.mika.Branding
import app1001.common.domain.model.mika.MikaConfigurationResponse
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Repository for app startup data
 */
class AppStartupRepository(
    ioDispatcher: CoroutineDispatcher,

    val appConfigDataStore: DataStore<ApplicationConfiguration>,
    val mikaAppConfigDataStore: DataStore<MikaConfigurationResponse>,
    val mikaDictionaryDataStore: DataStore<Map<String, String>>,
    val brandingDataStore: DataStore<Branding>
) : ApplicationConfigurationDataSource {

    /**
     * The state starts as EMPTY and is only replaced by a collector; the nullable public type
     * allows null, though this holder never stores it.
     */
    val appConfigState = MutableStateFlow(ApplicationConfiguration.EMPTY)
    val appConfig: StateFlow<ApplicationConfiguration?> = appConfigState

    val mikaConfigState = MutableStateFlow(MikaConfigurationResponse.EMPTY)
    val mikaConfig: StateFlow<MikaConfigurationResponse?> = mikaConfigState

    val dictionaryState = MutableStateFlow(mapOf<String, String>())
    /**
     * The mutable flow is exposed as is, so any holder of this property can also write to it.
     */
    val dictionary = dictionaryState

    val brandingState = MutableStateFlow(Branding.EMPTY)
    val branding = brandingState

    // Set while startup data is being written; the matching collector
    // skips the next emission and clears the flag again
    val appConfigLoaded = AtomicBoolean(false)
    val mikaConfigLoaded = AtomicBoolean(false)
    val dictionaryLoaded = AtomicBoolean(false)
    val brandingLoaded = AtomicBoolean(false)

    /**
     * Starts collecting each DataStore into its state flow.
     */
    init {
        // Each collector runs in its own coroutine under a SupervisorJob, so one failing DataStore
        // stream does not cancel the other three.
        CoroutineScope(ioDispatcher + SupervisorJob()).also { coroutineScope ->
            coroutineScope.launch(block = ApplicationConfigObserver(this@AppStartupRepository))
            coroutineScope.launch {
                mikaAppConfigDataStore.data.collect(MikaConfigCollector(this@AppStartupRepository))
            }
            coroutineScope.launch {
                mikaDictionaryDataStore.data.collect(DictionaryCollector(this@AppStartupRepository))
            }
            coroutineScope.launch {
                brandingDataStore.data.collect(BrandingCollector(this@AppStartupRepository))
            }
        }
    }

    /**
     * Load startup data.
     */
    override suspend fun loadStartupData() {
        // Each flag is set inside its write, and only when the stored value changes, so that each
        // collector skips the emission caused by this load instead of publishing it to the state flow.
        // Each store is rewritten in turn, and every write suspends until it is done, so a failure
        // in one write leaves the later stores unwritten.
        appConfigDataStore.updateData { current ->
            if (current != ApplicationConfiguration.EMPTY) appConfigLoaded.set(true)
            ApplicationConfiguration.EMPTY
        }
        mikaAppConfigDataStore.updateData { current ->
            if (current != MikaConfigurationResponse.EMPTY) mikaConfigLoaded.set(true)
            MikaConfigurationResponse.EMPTY
        }
        mikaDictionaryDataStore.updateData { current ->
            if (current.isNotEmpty()) dictionaryLoaded.set(true)
            emptyMap()
        }
        brandingDataStore.updateData { current ->
            if (current != Branding.EMPTY) brandingLoaded.set(true)
            Branding.EMPTY
        }
    }
}
