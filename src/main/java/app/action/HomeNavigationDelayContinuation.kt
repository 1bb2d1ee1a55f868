/*
 * Suspends the calling coroutine for 1.5 seconds, then navigates to the home page.
 */
package app.action

import kotlinx.coroutines.delay
import kotlin.time.DurationUnit
import kotlin.time.toDuration

internal suspend fun MainViewModel.homeNavigationDelay() {
    delay(1500.toDuration(DurationUnit.MILLISECONDS))
    navigate(page = "home_page")
}
