/*
 * Lazily builds one component per call to get, fetching its single dependency from the delegate
 * provider and casting it to the type that component takes.
 */
package app.playback2

import android.content.Context
import android.os.Handler
import deficiencies.DeficiencyFactory
import app.playback3.ContextHolder
import app.playback4.PlaybackErrorMapper
import app.playback4.PlaybackScopeHolder
import app.player6.PlayerConfigWrapper
import app.provider.Provider
import app.scope.AdCoroutineScope
import app.scope.CoroutineScopeHolder
import app.scope.ScopeSource
import app.store.DelegatingReadingPeriodTracker
import app.store.ReadingPeriodSource
import com.bitmovin.player.api.PlayerConfig
import eventbus.CastEventDispatcher
import eventbus.EventEmitter

// Builds one of several components from the delegate's value; which one is chosen by id.
class ProviderFactory(private val delegate: Provider<*>, private val id: Int): Provider<Any> {
    override fun get(): Any {
        // Ids 0 to 8 each pick one type; any other id, negative ones included, builds a
        // PlaybackScopeHolder. A delegate value of the wrong type fails the cast with
        // ClassCastException, and each call builds a new instance.
        return when (id) {
            0 -> UnsupportedSeekHandler(delegate.get() as EventEmitter)
            1 -> EventEmitter(delegate.get() as Handler)
            2 -> CastEventDispatcher(delegate.get() as Handler)
            3 -> PlayerConfigWrapper(delegate.get() as PlayerConfig)
            4 -> AdCoroutineScope(delegate.get() as ScopeSource)
            5 -> CoroutineScopeHolder(delegate.get() as AdCoroutineScope)
            6 -> ContextHolder(delegate.get() as Context)
            7 -> DelegatingReadingPeriodTracker(delegate.get() as ReadingPeriodSource)
            8 -> PlaybackErrorMapper(delegate.get() as DeficiencyFactory)
            else -> PlaybackScopeHolder(delegate.get() as ScopeSource)
        }
    }
}
