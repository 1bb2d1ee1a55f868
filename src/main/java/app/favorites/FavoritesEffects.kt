package app.favorites

import app.analytics4.EventBuilder
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import app.util3.AnalyticsHolder

// Names the event sent when the favorites page is entered.
class FavoritesEffects : (EventBuilder) -> Unit {
    override fun invoke(event: EventBuilder) {
        event.name = "favorites.enter-page"
    }
}

// Tracks the page entry once and disposes with nothing to clean up.
class FavoritesEffect : (DisposableEffectScope) -> DisposableEffectResult {
    /**
     * Each run tracks one page-entry event through the shared tracker instance; the dispose
     * callback is empty because nothing was registered that needs releasing.
     */
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        val tracker = AnalyticsHolder.get()
        tracker.track(trackingInstance)
        return scope.onDispose {}
    }
    companion object {
        /**
         * Single shared instances, so every entry reuses the same builder and effect objects.
         */
        val trackingInstance = FavoritesEffects()
        val effectInstance = FavoritesEffect()
    }
}
