package app.coroutines.flow

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import app.subscription.OperatorFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

class SessionPreferences(preferencesDataStore: DataStore<Preferences>, applicationScope: CoroutineScope) {
    companion object {
        val SESSION_UUID_KEY = stringPreferencesKey("pref_session_uuid")
        val DEVICE_TYPE_KEY = stringPreferencesKey("pref_device_type")
        val DEVICE_OS_VERSION_KEY = stringPreferencesKey("pref_device_os_version")
        val APP_VERSION_KEY = stringPreferencesKey("pref_app_version")
        val SENTRY_ID_KEY = stringPreferencesKey("pref_sentry_id")
        val INTERFACE_LANGUAGE_KEY = stringPreferencesKey("pref_interface_language")
        val REGION_KEY = stringPreferencesKey("pref_region")
        val LAST_SEEN_KEY = stringPreferencesKey("pref_last_seen")
    }

    val sessionState: StateFlow<String>

    init {
        // All eight selections below read from this one upstream.
        val preferences = OperatorFlow(preferencesDataStore.data, PreferencesErrorHandler(3, 0, null))
        val started = SharingStarted.Eagerly
        // Every selected value is shared eagerly so it is read as soon as the scope starts
        IndexedFlowCollector(preferences, 0).stateIn(applicationScope, started, "")
        IndexedFlowCollector(preferences, 1).stateIn(applicationScope, started, "")
        IndexedFlowCollector(preferences, 2).stateIn(applicationScope, started, "")
        // Only index 3 is kept; the other state flows still run in applicationScope for as long as
        // it lives.
        this.sessionState =
            IndexedFlowCollector(preferences, 3).stateIn(applicationScope, started, "")
        IndexedFlowCollector(preferences, 4).stateIn(applicationScope, started, "")
        IndexedFlowCollector(preferences, 5).stateIn(applicationScope, started, "")
        IndexedFlowCollector(preferences, 6).stateIn(applicationScope, started, "")
        IndexedFlowCollector(preferences, 7).stateIn(applicationScope, started, "")
    }
}
