/*
 * Reads values out of a PlayerState and dispatches play and pause through an ActionDispatcher
 * while emitting the matching player events. Each PlayerState field is a StateFlowHolder, read
 * through stateFlow.value and cast to the type needed. Most per-period readers follow one pattern:
 * they scan a map's keys for the first CombinedPeriodId that PeriodMatching.matches against the
 * current activePeriodState value, then look that key up. When no key matches, the lookup uses a
 * null key. The dispatch methods read the previous playback state before dispatching, so the
 * events they emit reflect the transition rather than the new state.
 */
package app.player.actions

import app.live.sync.LiveWindowInformation
import app.live.sync.VodWindowInformation
import app.player.tracks.PeriodMatching
import player.PlaybackState
import player.isActive
import app.player.tracks.CombinedPeriodId
import app.player.tracks.EpisodeGroup as PeriodId
import eventbus.EventEmitter
import kotlinx.coroutines.coroutineScope
import com.bitmovin.player.api.event.PlayerEvent.CastPaused as PauseFollowUpEvent
import com.bitmovin.player.api.event.PlayerEvent.Paused as PausedEvent
import com.bitmovin.player.api.event.PlayerEvent.Play as PlayEvent

object PlayerSelectors {
  /**
   * Pool created once for the whole object and shared by every caller; it hands out a new
   * StateStore.
   */
  val sharedPool = dagger.internal.Provider<Any> { StateStore() }

  /**
   * The cast is unchecked, and a null argument throws because the target type is non-null; the
   * other two asMutable helpers behave the same way.
   */
  fun asMutablePlaybackState(state: StateFlowHolder<*>?): StateFlowHolder<*> = state as StateFlowHolder<*>

  fun asMutablePlayerState(state: StateFlowHolder<*>?): StateFlowHolder<*> = state as StateFlowHolder<*>

  // Finds the entry of the active period, then returns the list stored for its selected audio track.
  fun getAudioTracks(state: PlayerState): List<*>? {
    val tracksByPeriod = state.audioTracksByPeriod
    // Because this uses firstOrNull, the earliest key in iteration order wins when several keys
    // match the active period, and periodId stays null when none do.
    val periodId = (tracksByPeriod.stateFlow.value as Map<*, *>).keys.firstOrNull {
      PeriodMatching.matches(it as CombinedPeriodId, state.activePeriodState.stateFlow.value as PeriodId?)
    } as CombinedPeriodId?
    val tracks: Map<*, *>? = (tracksByPeriod.stateFlow.value as Map<*, *>)[periodId] as Map<*, *>?
    if (tracks != null) {
      // The selection is looked up under the same period key, and its track selects the list
      // inside the per-period map; a missing selection makes the inner lookup use a null key.
      val selected = (state.videoQualityByPeriod.stateFlow.value as Map<*, *>)[periodId] as SelectedAudio?
      return tracks[selected?.track] as List<*>?
    }
    return null
  }

  fun asMutableSourceState(state: StateFlowHolder<*>?): StateFlowHolder<*> = state as StateFlowHolder<*>

  fun dispatchPause(store: ActionDispatcher, eventEmitter: EventEmitter, emitFollowUp: Boolean) {
    // Both dispatch methods fetch the PlaybackStateHolder registered without a name and capture
    // isActive before dispatching, because the dispatch changes the value read afterwards.
    val holder = store.getState(PlaybackStateHolder::class, null as kotlin.String?) as PlaybackStateHolder
    val wasActive = (holder.playbackState.stateFlow.value as PlaybackState).isActive()
    store.dispatch(UpdatePlayback(PlaybackState.Paused))
    // Only a transition from active to paused emits Paused, carrying the current playback time as
    // a Double. Pausing a player that is already inactive still dispatches but emits nothing, and
    // the follow-up event is sent after Paused and only when requested.
    if (wasActive) {
      eventEmitter.emit(PausedEvent((holder.playbackTime.stateFlow.value as Number).toDouble()))
      if (emitFollowUp) {
        eventEmitter.emit(PauseFollowUpEvent())
      }
    }
  }

  fun dispatchPlay(store: ActionDispatcher, eventEmitter: EventEmitter) {
    val holder = store.getState(PlaybackStateHolder::class, null as kotlin.String?) as PlaybackStateHolder
    val wasActive = (holder.playbackState.stateFlow.value as PlaybackState).isActive()
    store.dispatch(UpdatePlayback(PlaybackState.Play))
    // This mirrors dispatchPause: Play is emitted only when the player was not already active, so
    // repeated play calls emit it once.
    if (!wasActive) {
      eventEmitter.emit(PlayEvent((holder.playbackTime.stateFlow.value as Number).toDouble()))
    }
  }

  fun getAudioTrackIds(state: PlayerState): List<*>? {
    val tracksByPeriod = state.audioTracksByPeriod
    val periodId = (tracksByPeriod.stateFlow.value as Map<*, *>).keys.firstOrNull {
      PeriodMatching.matches(it as CombinedPeriodId, state.activePeriodState.stateFlow.value as PeriodId?)
    } as CombinedPeriodId?
    val tracks: Map<*, *>? = (tracksByPeriod.stateFlow.value as Map<*, *>)[periodId] as Map<*, *>?
    if (tracks != null) {
      // Returns the keys of the active period's track map, not the lists stored under them; it
      // returns null when the matched period has no entry.
      return tracks.keys.toList()
    }
    return null
  }

  fun getDurationSeconds(state: PlayerState): Double? {
    val value = state.positionState.stateFlow.value
    return when (value) {
      is VodWindowInformation -> (value.duration / 1000.0).toDouble()
      null -> null
      is LiveWindowInformation -> Double.POSITIVE_INFINITY
      else -> throw NoWhenBranchMatchedException()
    }
  }

  // Source tracks plus the tracks of the active period, without those held in subtitleTracks.
  fun getMergedSubtitleTracks(state: PlayerState): List<*> {
    val tracksByPeriod = state.audioTracksBySource
    val periodId = (tracksByPeriod.stateFlow.value as Map<*, *>).keys.firstOrNull {
      PeriodMatching.matches(it as CombinedPeriodId, state.activePeriodState.stateFlow.value as PeriodId?)
    } as CombinedPeriodId?
    val sourceTracks = state.manifestSubtitleTracks.stateFlow.value as Collection<Any?>
    val periodTracks = (tracksByPeriod.stateFlow.value as Map<*, *>)[periodId] as List<Any?>?
    val merged = sourceTracks + (periodTracks ?: emptyList<Any?>())
    return merged - (state.subtitleTracks.stateFlow.value as Iterable<Any?>)
  }

  fun getSelectedQuality(state: PlayerState): SelectedAudio? {
    val selectionByPeriod = state.videoQualityByPeriod
    val periodId = (selectionByPeriod.stateFlow.value as Map<*, *>).keys.firstOrNull {
      PeriodMatching.matches(it as CombinedPeriodId, state.activePeriodState.stateFlow.value as PeriodId?)
    } as CombinedPeriodId?
    return (selectionByPeriod.stateFlow.value as Map<*, *>)[periodId] as SelectedAudio?
  }

  fun getVideoQualities(state: PlayerState): List<*>? {
    val qualitiesByPeriod = state.videoQualitiesBySource
    val periodId = (qualitiesByPeriod.stateFlow.value as Map<*, *>).keys.firstOrNull {
      PeriodMatching.matches(it as CombinedPeriodId, state.activePeriodState.stateFlow.value as PeriodId?)
    } as CombinedPeriodId?
    return (qualitiesByPeriod.stateFlow.value as Map<*, *>)[periodId] as List<*>?
  }

  // Runs the given function with the playback state holder inside a coroutine scope.
  suspend fun runWithPlayerState(stateHolder: PlaybackStateHolder, function: suspend (Any?) -> Unit) {
    // coroutineScope suspends until the block built from the holder and function, along with any
    // children it launches, has finished.
    coroutineScope(FlowCollectorLambda(stateHolder, function))
  }
}
