/*
 * Exposes app settings held in a Preferences DataStore as flows that drop repeated values, and
 * writes them back through suspend edit calls. Every read flow is mapped from the one
 * error-handled data flow, so each store change re-runs every mapping and the distinct filter
 * drops unchanged keys. Writes reach readers only through that shared flow.
 */
package app.coroutines.flow

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import app1001.common.data.local.LocalDatabase
import app.local.PreferenceStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import timber.log.Timber

class AppPreferences(
    val preferencesDataStore: DataStore<Preferences>,
    val database: LocalDatabase
) : PreferenceStore {
    companion object {
        val LOCALE_KEY = stringPreferencesKey("pref_locale")
        val LOCALE_MANUALLY_SELECTED_KEY = booleanPreferencesKey("pref_locale_manually_selected")
        val DOWNLOAD_ONLY_WIFI_KEY = booleanPreferencesKey("pref_download_only_wifi")
        val SUBSCRIPTION_TYPE_KEY = intPreferencesKey("SUBSCRIPTION_TYPE_INT")
        val CAST_DIALOG_DISABLED_KEY = booleanPreferencesKey("is_cast_dialog_disabled")
        val LALIGA_PROMOTION_SEEN_KEY = booleanPreferencesKey("is_laliga_promotion_seen")
        val FAMILY_MODE_AWARENESS_SEEN_KEY = booleanPreferencesKey("is_family_mode_awareness_seen")

        val HIDE_ENDED_GRACE_PERIOD_BANNER_KEY =
            booleanPreferencesKey("key_hide_ended_grace_period_alert_banner")

        val ISP_SUBSCRIPTION_TYPE_KEY = booleanPreferencesKey("is_isp_subscription_type")
    }

    /**
     * Every read flow below builds on this one, so read errors go to the startup handler before
     * any mapping runs.
     */
    val combinedPreferences =
        preferencesDataStore.data.catch(StartupErrorHandler.preferencesErrorHandler)

    val localeFlow = preferenceFlow(LOCALE_KEY, "")
    /**
     * Unlike the preferenceFlow helpers this has no default, so it emits null until the flag has
     * been written.
     */
    val eventFlow = combinedPreferences.map { it[LOCALE_MANUALLY_SELECTED_KEY] }.distinctUntilChanged()
    val downloadWifiOnlyFlow = preferenceFlow(DOWNLOAD_ONLY_WIFI_KEY, true)
    val premiumWideFlow  = combinedPreferences.map {
        // A missing key or a failed read yields 0; the failure is only logged.
        try { it[SUBSCRIPTION_TYPE_KEY] ?: 0 } catch (e: Exception) { Timber.tag("subscription_state").d(e); 0 }
    }.distinctUntilChanged()
    val castDialogDisabledFlow = preferenceFlow(CAST_DIALOG_DISABLED_KEY, false)
    val laLigaPromotionSeenFlow = preferenceFlow(LALIGA_PROMOTION_SEEN_KEY, false)
    val familyModeAwarenessSeenFlow =
        preferenceFlow(FAMILY_MODE_AWARENESS_SEEN_KEY, false)
    val hideEndedGracePeriodBannerFlow =
        preferenceFlow(HIDE_ENDED_GRACE_PERIOD_BANNER_KEY, false)
    val ispSubscriptionFlow = preferenceFlow(ISP_SUBSCRIPTION_TYPE_KEY, false)
    /**
     * The key name embeds the database version read at construction, so a higher version starts
     * from an unset key and reads false; the key stays fixed for this instance's lifetime.
     */
    val prefetchCompletedFlow = preferenceFlow(
        booleanPreferencesKey("is_prefetch_completed_${database.openHelper.readableDatabase.version}"),
        false
    )


    /**
     * A missing key maps to default; equal values, such as those produced when an unrelated key
     * changes, are not emitted again.
     */
    fun <T> preferenceFlow(key: Preferences.Key<T>, default: T): Flow<T> =
        combinedPreferences.map { it[key] ?: default }.distinctUntilChanged()


    /**
     * Builds a boolean key from the raw name, so passing a name used by a companion key overwrites
     * that same entry.
     */
    suspend fun savePreference(key: String, flag: Boolean) {
        preferencesDataStore.edit { it[booleanPreferencesKey(key)] = flag }
    }

    suspend fun savePackageCode(packageCode: Int) {
        preferencesDataStore.edit { it[SUBSCRIPTION_TYPE_KEY] = packageCode }
    }

    suspend fun saveIspFlag(isIsp: Boolean) {
        preferencesDataStore.edit { it[ISP_SUBSCRIPTION_TYPE_KEY] = isIsp }
    }

    /**
     * Removes every key, so each flow falls back to its default, or to null, on its next emission.
     */
    override suspend fun clearAll() {
        preferencesDataStore.edit { it.clear() }
    }
}
