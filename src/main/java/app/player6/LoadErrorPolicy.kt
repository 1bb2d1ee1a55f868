/*
 * Extends the e_2 policy, built with 22, so that the fallback config taken from PlayerConfig
 * decides k for each IOException. The g and h overrides defer to the superclass for the one
 * TrackerConfig case handled.
 */
package app.player6

import N9.e_2
import app.config.TrackerConfig
import com.bitmovin.player.api.LoadErrorFallbackConfig
import com.bitmovin.player.api.PlayerConfig
import java.io.IOException
import t2.y_2

internal class LoadErrorPolicy(playerConfig: PlayerConfig) : e_2(22) {
    private val requiredMode = playerConfig.h.b
    private val fallbackConfig = playerConfig.j.u

    override fun g(i: Int): Int = when (requiredMode) {
        TrackerConfig.Default -> super.g(i)
    }

    override fun h(errorInfo: q7.j_2): Long = when (requiredMode) {
        TrackerConfig.Default -> super.h(errorInfo)
    }

    override fun k(exception: IOException): Boolean {
        return when (fallbackConfig) {
            is LoadErrorFallbackConfig.HttpStatusCode -> {
                // An exception that is not a y_2 is looked up as null, so it matches only if list
                // a holds null.
                fallbackConfig.a.contains((exception as? y_2)?.e)
            }

            is LoadErrorFallbackConfig.Custom -> {
                fallbackConfig.a(exception)
            }

            null -> {
                super.k(exception)
            }
        }
    }
}
