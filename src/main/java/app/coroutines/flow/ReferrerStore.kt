/*
 * Reads from a preferences DataStore whether the referrer has been marked consumed.
 */
package app.coroutines.flow

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import kotlinx.coroutines.flow.first

class ReferrerStore(
    val preferencesDataStore: DataStore<Preferences>
) {
    suspend fun isReferrerConsumed(): Boolean {
        // Reads only the current snapshot, not later changes; a missing key counts as not
        // consumed.
        return preferencesDataStore.data
            .first()[REFERRER_CONSUMED_KEY] ?: false
    }

    companion object {
        val REFERRER_CONSUMED_KEY = booleanPreferencesKey("is_referrer_consumed")
    }
}
