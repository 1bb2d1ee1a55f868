/*
 * Decides whether data held in shared preferences still has to be moved. needsMigration asks the
 * caller's shouldMigrate predicate first, and only then opens the preferences to look for either
 * any entry at all or one of the chosen keys.
 */
package app.migration

import android.content.Context
import android.content.SharedPreferences
import app.common.SharedPrefsInitializer
import app.live.sync.PipelineStepLambda

class SharedPreferencesMigration(
    private val context: Context,
    keysToMigrate: Set<String>,
    private val shouldMigrate: suspend (Preferences) -> Boolean,
    private val dataStoreLazy: PipelineStepLambda
) {
    /**
     * Lazy, so the preferences are opened only when shouldMigrate has returned true.
     */
    private val sharedPrefs: Lazy<SharedPreferences> = lazy(
        SharedPrefsInitializer(context, 8)
    )

    // null means every key in the shared preferences is migrated
    private val keysToMigrate: Set<String>? =
        if (keysToMigrate === TrackerConfig.MIGRATE_ALL_KEYS) {
            // The check is by identity (===), so only the MIGRATE_ALL_KEYS instance itself means
            // "all keys"; an equal but separate set is kept as a key list.
            null

        } else {
            // Copied so that later changes to the caller's set do not change what is checked.
            keysToMigrate.toSet()
        }

    suspend fun needsMigration(currentData: Preferences): Boolean {

        if (!shouldMigrate(currentData)) {

            return false
        }

        val prefs = sharedPrefs.value

        val localKeys = keysToMigrate

        if (localKeys == null) {

            // With every key selected, empty preferences mean there is nothing to migrate.
            return prefs.all.isNotEmpty()
        }

        // Stops at the first listed key that is present; an empty key set ends up returning false.
        for (key in localKeys) {

            if (prefs.contains(key)) {

                return true
            }
        }

        return false
    }
}
