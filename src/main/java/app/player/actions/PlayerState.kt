/*
 * Holds one source's player state as StateFlowHolder fields, each created with its starting value,
 * and passes sourceId on to NamedState. PlayerSelectors reads these fields through stateFlow.value
 * and casts the results, so whatever is stored in a holder must stay compatible with those casts.
 * The per-period fields must hold maps keyed by CombinedPeriodId, and the track fields must hold
 * collections.
 */
package app.player.actions

import app.playback.BufferTimeRange
import com.bitmovin.player.api.source.LoadingState
import app.player.track.QualityConfig
import player.module.VideoQualityService

class PlayerState(sourceId: String) : NamedState(sourceId) {
  public val positionState: StateFlowHolder<Any?> = StateFlowHolder(null)
  public val activePeriodState: StateFlowHolder<Any?> = StateFlowHolder(null)
  /**
   * This map is keyed by period id, and getVideoQualities returns the list stored for the active
   * period.
   */
  public val videoQualitiesBySource: StateFlowHolder<Any?> = StateFlowHolder(emptyMap<Any?, Any?>())
  public val trackSelectionMode: StateFlowHolder<Any?> = StateFlowHolder(QualityConfig.AUTO_TRACK)
  public val selectedAudioTrack: StateFlowHolder<Any?> = StateFlowHolder(null)
  /**
   * Maps a period id to an inner map from track to list. getAudioTracks reads the lists from it,
   * and getAudioTrackIds reads the inner keys.
   */
  public val audioTracksByPeriod: StateFlowHolder<Any?> = StateFlowHolder(emptyMap<Any?, Any?>())
  public val audioTracksBySource: StateFlowHolder<Any?> = StateFlowHolder(emptyMap<Any?, Any?>())
  public val audioTrackList: StateFlowHolder<Any?> = StateFlowHolder(emptyList<Any?>())
  public val videoTracksByPeriod: StateFlowHolder<Any?> = StateFlowHolder(emptyList<Any?>())
  /**
   * This starts as a set, and getMergedSubtitleTracks subtracts its contents from the merged
   * subtitle list.
   */
  public val subtitleTracks: StateFlowHolder<Any?> = StateFlowHolder(emptySet<Any?>())
  public val manifestSubtitleTracks: StateFlowHolder<Any?> = StateFlowHolder(emptyList<Any?>())
  /**
   * A new source starts in the Unloaded loading state.
   */
  public val loadState: StateFlowHolder<Any?> = StateFlowHolder(LoadingState.Unloaded)
  public val adBreakState: StateFlowHolder<Any?> = StateFlowHolder(null)
  /**
   * getSelectedQuality and getAudioTracks both read this as a map from period id to SelectedAudio.
   */
  public val videoQualityByPeriod: StateFlowHolder<Any?> = StateFlowHolder(emptyMap<Any?, Any?>())
  public val subtitleTrackSelection: StateFlowHolder<Any?> = StateFlowHolder(null)
  public val playbackSpeedState: StateFlowHolder<Any?> = StateFlowHolder(null)
  public val metadataState: StateFlowHolder<Any?> = StateFlowHolder(null)
  public val cueState: StateFlowHolder<Any?> = StateFlowHolder(null)
  public val errorState: StateFlowHolder<Any?> = StateFlowHolder(null)
  /**
   * Both ranges start as a BufferTimeRange with null bounds rather than as a null holder value.
   */
  public val timeRange: StateFlowHolder<Any?> = StateFlowHolder(BufferTimeRange(null, null))
  public val bufferedRange: StateFlowHolder<Any?> = StateFlowHolder(BufferTimeRange(null, null))
  public val playheadModeState: StateFlowHolder<Any?> = StateFlowHolder(VideoQualityService.AUTO_TRACK_FORMAT)
  public val pendingAction: StateFlowHolder<Any?> = StateFlowHolder(null)
  public val duration: StateFlowHolder<Any?> = StateFlowHolder(null)
  public val availableSubtitleTracks: StateFlowHolder<Any?> = StateFlowHolder(emptyList<Any?>())
  public val audioDownloadQuality: StateFlowHolder<Any?> = StateFlowHolder(null)
  public val activeAudioTrack: StateFlowHolder<Any?> = StateFlowHolder(null)
  public val activeSubtitleTrack: StateFlowHolder<Any?> = StateFlowHolder(null)
  public val videoDownloadQuality: StateFlowHolder<Any?> = StateFlowHolder(null)
  public val liveEdgeOffsetToRealTime: StateFlowHolder<Any?> = StateFlowHolder(null)
}
