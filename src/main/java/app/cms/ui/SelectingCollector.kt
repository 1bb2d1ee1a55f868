/*
 * Adapts an untyped flow to a typed collector, with each instance applying one of many map or
 * filter steps picked by an integer case. Each emit casts the value to the type its case expects.
 * It then forwards a derived value, forwards the value unchanged when a test passes, or returns
 * Unit so the value is dropped. A value of another type, or null, makes most of these casts throw.
 */
package app.cms.ui

import playback.PlaybackState
import volume.ConnectionState
import session.ActiveSession
import session.SessionState
import app.api.PlayerSeekbarState
import app.api.PlayerViewState
import app.cachedata.ConnectedNetwork
import app.cachedata.NetworkStatus
import app.flow4.MarkerSupertype
import app.player.tracks.PairUidMatcher
import app.show.detail.ShowDetailViewState
import app.util4.AppUtils2
import app1001.common.domain.model.ApplicationPreferences
import app1001.common.domain.model.Channel
import app1001.common.domain.model.Episode
import app1001.common.domain.model.Program
import app1001.common.domain.model.cms.ApplicationConfiguration
import app1001.common.domain.model.mika.MikaConfigurationResponse
import channels.ChannelProgram
import kotlinx.coroutines.flow.FlowCollector

/** Forwards values to [delegate], mapped or filtered in the way selected by [caseIndex]. */
class SelectingCollector<T>(val delegate: FlowCollector<T>, val caseIndex: Int) : FlowCollector<Any?> {
    /**
     * The casts to T are unchecked because of erasure, so a wrong T is not caught here and
     * surfaces only where the delegate's consumer uses the value.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) = when (caseIndex) {
        // Maps any session state to a Boolean that is true only for an ActiveSession.
        27 -> delegate.emit(((value as SessionState) is ActiveSession) as T)
        // After the cast, value is smart-cast, so both Play and Playing pass and every other state
        // is dropped.
        26 -> if ((value as PlaybackState) == PlaybackState.Play || value == PlaybackState.Playing) delegate.emit(value as T) else Unit
        24 -> if (value as ConnectionState == ConnectionState.Connected) delegate.emit(value as T) else Unit
        25 -> if (value as MikaConfigurationResponse != MikaConfigurationResponse.EMPTY) delegate.emit(value as T) else Unit
        // Uses is rather than as, so null or other types are dropped instead of throwing.
        23 -> if (value is PairUidMatcher) delegate.emit(value as T) else Unit
        22 -> if (AppUtils2.isPlaybackActive(value as PlaybackState)) delegate.emit(value as T) else Unit
        21 -> if (value as MikaConfigurationResponse != MikaConfigurationResponse.EMPTY) delegate.emit(value as T) else Unit
        // Emits null when media is null, so T must be nullable here.
        20 -> delegate.emit((value as PlayerViewState).media?.asset as T)
        19 -> delegate.emit((value as PlayerSeekbarState).progress as T)
        18 -> delegate.emit((value as PlayerViewState).media?.asset as T)
        17 -> delegate.emit(((value as NetworkStatus) is ConnectedNetwork) as T)
        16 -> if (value is MarkerSupertype<*>) delegate.emit(value as T) else Unit
        15 -> delegate.emit((value as ApplicationConfiguration).availableLocales as T)
        14 -> if ((value as Map<*, *>).isNotEmpty()) delegate.emit(value as T) else Unit
        13 -> if (!MikaConfigurationResponse.isEmpty(value as MikaConfigurationResponse)) delegate.emit(value as T) else Unit
        12 -> if (!ApplicationConfiguration.isEmpty(value as ApplicationConfiguration)) delegate.emit(value as T) else Unit
        11 -> if ((value as ApplicationConfiguration).topNavigationRoutes.isNotEmpty()) delegate.emit(value as T) else Unit
        // Ties keep the first maximum: lastWatchedAt values 5, 9, 9 yield the second episode. An
        // empty list emits null.
        10 -> delegate.emit((value as List<Episode>).maxByOrNull { it.lastWatchedAt } as T)
        // Consumers receive nested pairs shaped ((show, selectedSeason), containerList).
        9 -> delegate.emit(
            (((value as ShowDetailViewState).show to value.selectedSeason) to value.page.containerList) as T
        )
        8 -> delegate.emit((value as ChannelProgram).channel.isFavorite as T)
        7 -> delegate.emit((value as ChannelProgram).program as T)
        6 -> delegate.emit((value as ChannelProgram).channel as T)
        // Programs with an empty id are dropped.
        5 -> if ((value as Program).id.isNotEmpty()) delegate.emit(value as T) else Unit
        4 -> if ((value as Channel).id.isNotEmpty()) delegate.emit(value as T) else Unit
        3 -> delegate.emit((value as ApplicationPreferences).localeCode as T)
        2 -> delegate.emit((value as ApplicationPreferences).localeCode as T)
        // This is the only case that tolerates null: null is dropped and anything else passes.
        1 -> if (value != null) delegate.emit(value as T) else Unit
        0 -> delegate.emit((value as MikaConfigurationResponse).services.imageResizerServiceUrl as T)
        else -> if (value as Boolean)
            // Any case not listed above, such as 28 or -1, treats the value as a Boolean and
            // forwards only true.
            delegate.emit(value as T)
        else
            Unit
    }
}
