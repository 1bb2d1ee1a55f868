/*
 * Reads session and device fields from a Preferences DataStore into state flows that start eagerly
 * in the application scope. Each flow defaults to an empty string, and only the one mapped from
 * the app version key is kept, as sessionState.
 */
package app.coroutines.flow

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.emptyPreferences
import java.io.IOException
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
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

    /**
     * Holds the stored app version, or an empty string until the first read and while the key is
     * unset.
     */
    val sessionState: StateFlow<String>

    init {
        // An IOException becomes empty preferences, so every flow shows an empty string; any other
        // error is rethrown.
        val preferences = preferencesDataStore.data.catch { if (it is IOException) emit(emptyPreferences()) else throw it }
        val started = SharingStarted.Eagerly
        // Every selected value is shared eagerly so it is read as soon as the scope starts
        preferences.map { it[SESSION_UUID_KEY] ?: "" }.stateIn(applicationScope, started, "")
        // Each stateIn starts its own collector of the DataStore flow, so eight collectors run on
        // the one store.
        preferences.map { it[DEVICE_TYPE_KEY] ?: "" }.stateIn(applicationScope, started, "")
        preferences.map { it[DEVICE_OS_VERSION_KEY] ?: "" }.stateIn(applicationScope, started, "")
        // Only the app version is kept; the other state flows still run in applicationScope for
        // as long as it lives.
        this.sessionState =
            preferences.map { it[APP_VERSION_KEY] ?: "" }.stateIn(applicationScope, started, "")
        preferences.map { it[SENTRY_ID_KEY] ?: "" }.stateIn(applicationScope, started, "")
        preferences.map { it[INTERFACE_LANGUAGE_KEY] ?: "" }.stateIn(applicationScope, started, "")
        preferences.map { it[REGION_KEY] ?: "" }.stateIn(applicationScope, started, "")
        preferences.map { it[LAST_SEEN_KEY] ?: "" }.stateIn(applicationScope, started, "")
    }
}
