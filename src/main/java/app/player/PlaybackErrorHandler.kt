/*
 * Registers itself as the delegate of a delegating exception handler on creation and clears that
 * delegate on dispose. For each playback exception, it returns at once if the previous exception,
 * or one suppressed in it, has the same error code and format. Otherwise it translates the error
 * and gathers context: the source id from the timeline, that source's player state, the track
 * selected in the failing period and the source itself. Every path returns MediaTypeMapper(25).
 */
package app.player

import android.os.Parcelable
import android.util.Pair
import app.errorhandling.ErrorHandlingConfig
import app.errorhandling.PlaybackErrorContext
import app.exception.PlayerPlaybackException
import app.handler.ExoPlaybackExceptionHandler
import lifecycle.Disposable
import app.media.MediaTypeMapper
import app.mediatrack.MediaTrack
import app.period.PairPeriodUid
import app.period.PeriodUid
import app.period.SinglePeriodUid
import app.periodmatch.PeriodMatching
import app.playback.PlaybackTimeline
import app.playback4.CastMarker
import app.playback4.PlaybackErrorMapper
import app.playback4.SourceProvider
import app.player.actions.PlayerState
import app.player.actions.Store
import app.timeline.TimelineSources
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.TweaksConfig

class PlaybackErrorHandler(
    val config: PlayerConfig,
    val playerStore: Store,
    val errorTranslator: PlaybackErrorMapper,
    val sourceProvider: SourceProvider,
    val delegatingHandler: DelegatingExoPlaybackExceptionHandler
) : Disposable, ExoPlaybackExceptionHandler {

    init {
        delegatingHandler.delegate = this
    }

    override fun dispose() {
        delegatingHandler.delegate = null
    }

    override fun handle(
        exception: PlayerPlaybackException,
        previousException: PlayerPlaybackException?,
        timeline: PlaybackTimeline
    ): MediaTypeMapper {
        val originalCause = exception.format
        // The duplicate check covers the previous exception and its suppressed ones; formats are
        // compared with ==, so two null formats count as equal.
        if (previousException != null && (previousException.suppressed.plus(previousException).filterIsInstance<PlayerPlaybackException>().any { it.errorCode == exception.errorCode && it.format == originalCause })) {
            return MediaTypeMapper(25)
        }

        val errorHandlingConfig: ErrorHandlingConfig = config.j.E
        // Context is gathered only when the translator returns an error; a null translation leaves
        // error null.
        val playbackError = errorTranslator.translate(exception)
        val error: PlaybackErrorContext? = if (playbackError != null) {
            val mediaPeriodId = exception.mediaPeriodId
            val resourceId = if (mediaPeriodId != null) {
                TimelineSources.getSourceId(timeline, mediaPeriodId)
            } else {
                null
            }

            val playerState = resourceId?.let { playerStore.getState(PlayerState::class, it) as PlayerState? }
            // Looking up a track needs player state, a period id and a format; if any is missing,
            // no track is selected.
            val selectedTrack: MediaTrack? = if (playerState == null || mediaPeriodId == null || originalCause == null) {
                null
            } else {
                val periodUid: Any = mediaPeriodId.periodUid
                // Pair uids become PairPeriodUid and any other uid becomes SinglePeriodUid, so the
                // period matching below handles both uid shapes.
                val periodId: PeriodUid = if (periodUid is Pair<*, *>) PairPeriodUid(periodUid) else SinglePeriodUid(periodUid)
                if (originalCause.v != -1) {
                    // firstOrNull() gives null if no period in the state matches periodId, and
                    // then no track is selected.
                    playerState.tracks.byPeriod.value.toList()
                        .firstOrNull { PeriodMatching.isSamePeriod(it.first, periodId) }
                        ?.second?.firstOrNull { it.id == originalCause.a } as MediaTrack?
                } else {
                    null
                }
            }

            // The source is looked up only when the failing period maps to a source id.
            val source: CastMarker? = if (resourceId != null) {
                sourceProvider.getSource(resourceId)
            } else {
                null
            }
            PlaybackErrorContext(playbackError, selectedTrack, source)
        } else {
            null
        }

        if (error == null) {
            return MediaTypeMapper(25)
        }
        when (errorHandlingConfig.strategy.code) {
            7 -> {}
            else -> {
                val creator: Parcelable.Creator<TweaksConfig> = TweaksConfig.CREATOR
            }
        }
        return MediaTypeMapper(25)
    }
}
