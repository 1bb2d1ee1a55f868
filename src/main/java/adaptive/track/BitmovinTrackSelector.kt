/*
 * Mapping track selector that layers a source's stored player state onto the default selection and
 * wires ad controllers and unsupported-track warnings into the selections.
 * selectTracksWithOverrides resolves the period's source and reads its PlayerState from the store.
 * It turns the preferred audio track, audio quality, video quality and text choice into selection
 * overrides and renderer disabling, and falls back to the unchanged default result whenever a
 * lookup fails. selectTracksForRenderers then hands adController to the video selections. A
 * missing storeAndSources, playerHolder or adController skips its feature, while the two lateinit
 * maps must be assigned before the group lookups run.
 */
package adaptive.track

import adcontrol.AdController
import android.content.Context
import android.util.Pair
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.MimeTypes
import app.playback4.PlaybackSource
import app.playback4.TrackSelectorBinding
import app.player.actions.PlayerState
import app.player.actions.selectedSourceQuality
import app.player6.PeriodSourceResolver
import app.util3.MediaTimeline
import app.util3.SelectionOverride
import app.util3.TrackGroup
import app.util3.TrackSelectorContext
import player.events.WarningEvent
import holder.PlayerHolder
import mapping.MappedTrackInfo
import period.MediaPeriodId
import playercore.SourceErrorCode
import player.module.VideoQualityService
import renderer.RendererConfiguration
import selectionfactory.BaseTrackSelectionFactory
import trackinfo.findTrackGroup
import trackinfo.findTrackIdentifier
import trackinfo.findTrackIndex
import trackselection.MappingTrackSelector
import trackselection.TrackSelection
import trackselection.TrackSelectorResult
import trackselection.TrackSelectorResultBuilder
import ui.ButtonComposable
import app.player.tracks.ObjectUidMatcher
import app.player.tracks.PairUidMatcher
import java.util.Collections

/**
 * Overrides the id checking for format types, so we can allow duplicate ids
 *  to happen
 */
class BitmovinTrackSelector(
    context: TrackSelectorContext,
    trackSelectionFactory: BaseTrackSelectionFactory?,
    app: Context,
) : MappingTrackSelector(context, trackSelectionFactory, app) {

    /**
     * Both the store and the sources are needed; while this is null, every selection returns the
     * default result unchanged.
     */
    var storeAndSources: StoreSourceHolder? = null

    /**
     * Read by getSourceGroups; accessing it before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var sourceIdToGroups: LinkedHashMap<String, MutableList<TrackGroup?>>

    /**
     * Read by getTrackGroups, which has the same requirement that this be assigned first.
     */
    lateinit var trackGroupsBySource: LinkedHashMap<String, List<TrackGroup?>>

    // handed to the video track selections
    var adController: AdController? = null

    // set this to send out errors when a track is not supported
    var playerHolder: PlayerHolder? = null

    /**
     * An unknown source id yields an empty list rather than null.
     */
    override fun getTrackGroups(sourceId: String): List<TrackGroup?> {
        return trackGroupsBySource[sourceId] ?: Collections.emptyList()
    }

    override fun getSourceGroups(id: String): MutableList<TrackGroup?> {
        return sourceIdToGroups[id] ?: Collections.emptyList()
    }

    /**
     * Each early return below hands back the base selector's result, so a missing source id,
     * store, state or source leaves the selection untouched.
     */
    override fun selectTracksWithOverrides(
        periodId: MediaPeriodId,
        timeline: MediaTimeline,
        tracks: MappedTrackInfo,
    ): TrackSelectorResult {

        // override with the users preferred video and audio tracks, so these do persist
        //  between playing videos when quality is auto selected
        val defaultSelected = result
        val sourceId = PeriodSourceResolver.resolveSourceId(
            timeline,
            periodId
        ) ?: return defaultSelected

        val sourceAndStore = storeAndSources ?: return defaultSelected
        val currentState = sourceAndStore.store.findState(PlayerState::class, sourceId)
            ?: return defaultSelected

        val source = sourceAndStore.sourceProvider.findSource(sourceId) ?: return defaultSelected
        val builder = TrackSelectorResultBuilder(defaultSelected)
        // A source that is found but has no bundle throws IllegalStateException here.
        val bundle = checkNotNull(
            (source as PlaybackSource).bundle
        ) { "The source is not attached to any player" }

        val periodUid = periodId.periodUid
        // The period uid is wrapped according to its shape, Pair or any other object, and compared
        // with the active period state through ==, so the matcher's equals decides. Only on a
        // match is the selected source quality used.
        val periodMatcher: Any =
            if (periodUid is Pair<*, *>) PairUidMatcher(periodUid) else ObjectUidMatcher(periodUid)
        val matchesPeriod = periodMatcher == currentState.activePeriodState.flow.value
        val quality = if (matchesPeriod) currentState.selectedSourceQuality?.track else null

        // handle the bitmovin preferred tracks...
        val bitmovin5AudioTrack = currentState.selectedAudioTrack.flow.value
        val audioQuality =
            currentState.trackSelectionMode.flow.value

        // Runs when a preferred audio track exists or when the audio quality is anything other
        // than the id auto.
        if (bitmovin5AudioTrack != null || audioQuality.id != "auto") {

            // find the track group of the preferred audio track
            val tracksStorage = bundle.audioTrackIdStorage
            // Both lookups go from the audio track id through the bundle's id storage to a group
            // in the mapped track info.
            val track51 = bitmovin5AudioTrack?.let { track ->
                val id = tracksStorage
                    .findTrackById(track.id)
                tracks.findTrackGroup(id)
            }
            val extra =
                quality?.let {
                    tracks.findTrackGroup(tracksStorage.findTrackById(it.id))
                }

            // The preferred audio track's group wins, and the quality track's group is only the
            // fallback.
            val found = track51 ?: extra
            if (found != null) {
                // Pins at most one index: with format ids [a, b, c] and quality id b, the list is
                // [1]. An unknown id or auto quality gives an empty list.
                val renderedIndexes = if (audioQuality.id != "auto") {
                    ButtonComposable.asFormatList(found)
                        .indexOfFirst {
                            it.id == audioQuality.id
                        }
                        .takeIf { it != -1 }
                        ?.let { index ->
                            listOf(index)
                        } ?: listOf()
                } else listOf()
                builder.addSelectionOverride(
                    SelectionOverride(
                        found,
                        renderedIndexes
                    )
                )
            }
        }

        // find the video track of the preferred quality
        val videoQuality =
            currentState.playheadModeState.flow.value

        // Any non-AUTO video quality pins exactly one video track, found by id; an id that is not
        // present adds no override.
        if (videoQuality != VideoQualityService.AUTO) {

            tracks.findTrackIdentifier(videoQuality.id, C.TRACK_TYPE_VIDEO)
                ?.also { found ->

                    builder.addSelectionOverride(
                        SelectionOverride(
                            found.trackGroup,
                            listOf(found.trackIndex)
                        )
                    )
                }
        }

        // no subtitle selected disables the text renderer, a selected one enables it again
        val subtitleToSelect = currentState.playbackSpeedState.flow.value

        // Writes go into the builder's disabled renderers, keyed by renderer index.
        val disabled = builder.disabledRenderers

        // No chosen text track disables the text renderer; a chosen one re-enables it before its
        // override is added.
        if (subtitleToSelect == null) {
            val rendererIndex =
                tracks.findTrackIndex(C.TRACK_TYPE_TEXT)
            if (!disabled[rendererIndex]) {

                // only update when its different
                disabled.put(rendererIndex, true)
            }
        } else {
            val rendererIndex =
                tracks.findTrackIndex(C.TRACK_TYPE_TEXT)
            if (disabled[rendererIndex]) {

                // only update when its different
                disabled.delete(rendererIndex)
            }

            // find the track group for the provided text track id
            tracks.findTrackIdentifier(
                subtitleToSelect.id,
                C.TRACK_TYPE_TEXT
            )?.also {

                // add this subtitle as a selected override, remove other ones
                val trackId = it

                val selection = SelectionOverride(
                    trackId.trackGroup,
                    listOf(trackId.trackIndex)
                )
                // Other overrides of the text group's type are cleared first and the new one is
                // stored directly, which leaves a single text override.
                builder.clearOverridesOfType(selection.group.type)
                builder.overrides[selection.group] = selection
            }
        }

        return TrackSelectorResult(builder)
    }

    override fun selectTracksForRenderers(
        tracks: MappedTrackInfo,
        formats: Array<Array<IntArray>>,
        support: IntArray,
        periodId: MediaPeriodId,
        timeline: MediaTimeline,
        builtIn: Boolean
    ): Pair<Array<RendererConfiguration?>, Array<TrackSelection?>> {
        // The base selections are built first, and only their controllers are changed afterwards.
        val result = super.selectTracksForRenderers(
            tracks,
            formats,
            support,
            periodId,
            timeline,
            builtIn
        )
        // Built-in selections are returned as produced, without controller wiring.
        if (builtIn) return result

        result.second.forEachIndexed { index, selection ->

            // add the controller to the video selector
            if (selection is BitmovinTrackSelection) {
                // Entries of result.second line up with rendererTrackTypes by index. Types other
                // than video and audio keep whatever controller they had.
                when (tracks.rendererTrackTypes[index]) {
                    C.TRACK_TYPE_VIDEO -> selection.adController = adController
                    C.TRACK_TYPE_AUDIO -> selection.adController = null
                }
            }

        }

        return result
    }

    /**
     * Without playerHolder, no warning is sent. A null sourceId throws on !!, and a player that is
     * not a TrackSelectorBinding fails the cast. An unknown source sends nothing.
     */
    override fun onTrackUnsupported(sourceId: String?, format: Format?) {
        val holder = playerHolder ?: return
        val sourceProvider = (holder.player as TrackSelectorBinding).sourceProvider
        val deficiencies = sourceProvider
            .findSource(sourceId!!)
            ?.let { source ->
                checkNotNull(
                    (source as PlaybackSource).bundle
                ) { "The source is not attached to any player" }.deficiencyService
            }
        if (deficiencies != null) {
            val event = WarningEvent(
                SourceErrorCode.UnsupportedCodecOrFormat,
                "Track not supported for automatic adaptive selection: $format"
            )
            // The warning carries the unsupported format through the emitter of the source's
            // deficiency service.
            deficiencies.eventEmitter.send(event)
        }
    }

    /**
     * when checking if the emsg is eligible only use the id
     * prefix, so we can have duplicate ids
     */
    override fun isEmsgEligible(format: Format, id: String, deficienciesIds: String): Boolean {
        // Only emsg-typed formats whose id ends in :emsg get a prefix; all other formats are
        // ineligible.
        val formatId = format.id
        val formatPrefix = when {
            format.sampleMimeType != MimeTypes.APPLICATION_EMSG -> null
            formatId == null -> null
            formatId.endsWith(":emsg") -> {
                // Drops the five characters of :emsg, so video1:emsg gives video1.
                formatId.substring(0, formatId.length - 5)
            }
            else -> null
        }
        // Eligible only when the prefix matches neither id nor deficienciesIds. Prefix video1 with
        // id video1 gives false; with id video2 and a different deficienciesIds it gives true.
        return formatPrefix != null && (formatPrefix != id &&
                formatPrefix != deficienciesIds)
    }

}
