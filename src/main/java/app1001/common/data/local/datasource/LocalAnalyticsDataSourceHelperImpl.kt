/*
 * Keeps one-shot analytics flags in a private SharedPreferences file. Each consume method reads
 * its flag with a default of true and then writes false. The first call therefore returns true and
 * every later call returns false, until clearUserData wipes the file and resets every flag.
 */
package app1001.common.data.local.datasource

import analytics.LocalAnalyticsDataSourceHelper

import android.content.Context
import android.content.SharedPreferences

import androidx.core.content.edit

import app1001.common.domain.model.subscription.PremiumContentType
import app1001.common.domain.model.subscription.isFree

/**
 * Helper class for keeping data necessary for analytics events.
 */
class LocalAnalyticsDataSourceHelperImpl constructor(
    private val applicationContext: Context,
) : LocalAnalyticsDataSourceHelper {

    private val sharedPreferences: SharedPreferences =
        applicationContext.getSharedPreferences("events_helper_prefs", Context.MODE_PRIVATE)

    override suspend fun consumeFirstAppLaunch(): Boolean {

        val isFirstAppLaunch = sharedPreferences.getBoolean(IS_FIRST_APP_LAUNCH, true)
        // edit applies asynchronously, but the in-memory value changes at once, so a second call
        // right after this one already reads false.
        sharedPreferences.edit {
            putBoolean(IS_FIRST_APP_LAUNCH, false)
        }
        return isFirstAppLaunch
    }

    override suspend fun consumeFirstMainScreenOpen(): Boolean {
        val isFirstMainScreenOpened = sharedPreferences.getBoolean(FIRST_OPENED_MAIN_SCREEN, true)
        sharedPreferences.edit {
            putBoolean(FIRST_OPENED_MAIN_SCREEN, false)
        }
        return isFirstMainScreenOpened
    }

    override suspend fun consumeFirstStartWatchAfterSubscribing(userSubscriptionType: Int, premiumContentType: PremiumContentType): Boolean {
        val isFree = isFree(userSubscriptionType) || premiumContentType.isFree
        // A free user or free content returns false without touching the flag, so the flag stays
        // unconsumed for the first paid watch. For example, watching a free title before a paid
        // one leaves the flag true for the paid one.
        if (isFree) {
            return false
        }

        val isFirstStartWatch = sharedPreferences.getBoolean(FIRST_START_WATCH_AFTER_SUBSCRIBING, true)
        sharedPreferences.edit {
            putBoolean(FIRST_START_WATCH_AFTER_SUBSCRIBING, false)
        }
        return isFirstStartWatch
    }

    override suspend fun clearUserData() {
        sharedPreferences.edit {
            clear()
            commit()
        }
    }

    companion object {
        private const val IS_FIRST_APP_LAUNCH = "IS_FIRST_APP_LAUNCH"
        private const val FIRST_START_WATCH_AFTER_SUBSCRIBING = "FIRST_START_WATCH_AFTER_SUBSCRIBING"
        private const val IS_SUPER_CELL = "IS_SUPER_CELL"
        private const val FIRST_OPENED_MAIN_SCREEN = "FIRST_OPENED_MAIN_SCREEN"
    }
}
