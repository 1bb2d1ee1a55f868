package app.player.actions

import app.playback.BufferTimeRange
import app.player.source.LoadingState
import app.player.track.QualityConfig
import player.module.VideoQualityService

/**
 * Per-source state holder; each field is a ListContent whose initial value fixes the expected
 * type, since selectors cast it on read.
 */
class PlayerState(sourceId: String) : NamedState(sourceId) {
  public val positionState: ListContent<Any?> = ListContent(null)
  public val activePeriodState: ListContent<Any?> = ListContent(null)
  /**
   * Selectors cast this to a Map keyed by combined period id, so it must stay a Map.
   */
  public val videoQualitiesBySource: ListContent<Any?> = ListContent(emptyMap<Any?, Any?>())
  public val trackSelectionMode: ListContent<Any?> = ListContent(QualityConfig.AUTO_TRACK)
  public val selectedAudioTrack: ListContent<Any?> = ListContent(null)
  public val audioTracksByPeriod: ListContent<Any?> = ListContent(emptyMap<Any?, Any?>())
  public val audioTracksBySource: ListContent<Any?> = ListContent(emptyMap<Any?, Any?>())
  public val audioTrackList: ListContent<Any?> = ListContent(emptyList<Any?>())
  public val videoTracksByPeriod: ListContent<Any?> = ListContent(emptyList<Any?>())
  /**
   * Starts as a Set; getMergedSubtitleTracks subtracts its elements from the merged list.
   */
  public val subtitleTracks: ListContent<Any?> = ListContent(emptySet<Any?>())
  public val manifestSubtitleTracks: ListContent<Any?> = ListContent(emptyList<Any?>())
  public val loadState: ListContent<Any?> = ListContent(LoadingState.Unloaded)
  public val adBreakState: ListContent<Any?> = ListContent(null)
  /**
   * Holds the selected audio per period despite its name; getAudioTracks and getSelectedQuality
   * read SelectedAudio from it.
   */
  public val videoQualityByPeriod: ListContent<Any?> = ListContent(emptyMap<Any?, Any?>())
  public val subtitleTrackSelection: ListContent<Any?> = ListContent(null)
  public val playbackSpeedState: ListContent<Any?> = ListContent(null)
  public val metadataState: ListContent<Any?> = ListContent(null)
  public val cueState: ListContent<Any?> = ListContent(null)
  public val errorState: ListContent<Any?> = ListContent(null)
  /**
   * Both ends start null until a range is reported.
   */
  public val timeRange: ListContent<Any?> = ListContent(BufferTimeRange(null, null))
  public val bufferedRange: ListContent<Any?> = ListContent(BufferTimeRange(null, null))
  public val playheadModeState: ListContent<Any?> = ListContent(VideoQualityService.INITIAL)
  public val pendingAction: ListContent<Any?> = ListContent(null)
}
