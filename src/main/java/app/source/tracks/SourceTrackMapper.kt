/*
 * Turns a player's track groups into video qualities, audio tracks and subtitle tracks for one
 * source and dispatches them to the source store. Video comes only from the first selected video
 * group, while audio and text come from every non-empty group of their type. Each format is
 * checked with TrackFilters, and filtered formats are reported as SourceWarning events instead of
 * being listed. Audio track IDs and subtitle labels are cached in the translators' storages, so
 * repeated calls for the same group or format ID yield the same values.
 */
package app.source.tracks

import androidx.media3.common.C
import audio.AudioTrackTranslator
import audioquality.toAudioQuality
import codes.WarningCode
import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.source.SourceType
import com.google.common.primitives.Booleans
import customdata.FormatCustomData
import eventbus.EventEmitter
import labeling.labelSubtitleTrack
import mediatracks.PlayerTracks
import roles.toTrackRoles
import selector.SourceTrackSelector
import store.SetAudioTracksAction
import store.SetSourceSubtitleTracksAction
import store.SetSubtitleTracksAction
import store.SetVideoQualitiesAction
import store.SourceStore
import subtitle.SubtitleTrackTranslator
import trackutil.formats
import video.VideoQualityTranslator
import videoquality.toVideoQuality
import warnings.SourceWarning

class SourceTrackMapper(
    val sourceId: String,
    val sourceStore: SourceStore,
    val videoQualityTranslator: VideoQualityTranslator,
    val subtitleTrackTranslator: SubtitleTrackTranslator,
    val audioTrackTranslator: AudioTrackTranslator,
    val eventEmitter: EventEmitter,
) {
    fun onTracksAvailable(
        sourceTrackSelector: SourceTrackSelector,
        tracks: PlayerTracks,
    ) {
        val groups = tracks.groups
        // Only the first video group with any selected format is used, and any later selected
        // video group is ignored.
        val selectedVideoTrackGroup =
            groups
                .filter { it.mediaTrackGroup.type == C.TRACK_TYPE_VIDEO }
                .firstOrNull { Booleans.contains(it.selected, true) }

        // With no selected video group a warning is emitted and no video action is dispatched, so
        // the store keeps its previous qualities.
        if (selectedVideoTrackGroup == null) {
            eventEmitter.emit(
                SourceWarning(
                    WarningCode.General,
                    "No single selected video track group found.",
                ),
            )
        } else {
            val mediaTrackGroup = selectedVideoTrackGroup.mediaTrackGroup
            val videoQualities =
                mediaTrackGroup
                    .formats()
                    .mapIndexedNotNull { index, format ->
                        val trackSupport = selectedVideoTrackGroup.trackSupport[index]
                        // trackSupport is read by format index, so it must have an entry for every
                        // format. A filtered format emits a warning and yields null, which
                        // mapIndexedNotNull drops.
                        if (TrackFilters.isFiltered(
                                videoQualityTranslator.mediaFormatFilter.configService,
                                mediaTrackGroup,
                                index,
                                trackSupport,
                            )
                        ) {
                            videoQualityTranslator.deficiencyService.eventEmitter.emit(
                                SourceWarning(
                                    WarningCode.MediaFiltered,
                                    "The video quality with ID ${format.id}, " +
                                        "codecs ${format.codecs}, " +
                                        "width ${format.width}, " +
                                        "height ${format.height} and bitrate " +
                                        "${format.bitrate} was filtered " +
                                        "out of the playback session",
                                ),
                            )
                            null
                        } else {
                            format.toVideoQuality(videoQualityTranslator.sourceConfig)
                        }
                    }
            // The list is dispatched even when every format was filtered and it is empty.
            sourceStore.dispatcher.dispatch(
                SetVideoQualitiesAction(
                    sourceId,
                    sourceTrackSelector,
                    videoQualities,
                ),
            )
        }

        // The ID of the audio track currently marked as default for this selector, if any
        val selectedAudioTrackId =
            sourceStore.getState().audioTracks.stateFlow.value[sourceTrackSelector]
                ?.keys
                ?.firstOrNull { it.isDefault }
                ?.id

        val audioTracks =
            groups
                .filter {
                    val mediaTrackGroup = it.mediaTrackGroup
                    // Empty audio groups are skipped, so every audio track has at least one format
                    // to take its language and label from.
                    mediaTrackGroup.type == C.TRACK_TYPE_AUDIO && mediaTrackGroup.length > 0
                }.map { group ->
                    val mediaTrackGroup = group.mediaTrackGroup
                    val audioTrackIdStorage = audioTrackTranslator.audioTrackIdStorage
                    val trackId =
                        audioTrackIdStorage.ids.getOrPut(mediaTrackGroup) {
                            audioTrackIdStorage.idGenerator()
                        }
                    // If the store already marks a default track for this selector, only the track
                    // with that ID stays default. Otherwise every group with a selected format is
                    // default, which can be more than one.
                    val isDefault =
                        if (selectedAudioTrackId != null) {
                            trackId == selectedAudioTrackId
                        } else {
                            Booleans.contains(group.selected, true)
                        }

                    val audioQualityTranslator = audioTrackTranslator.audioQualityTranslator
                    val qualities =
                        mediaTrackGroup
                            .formats()
                            .mapIndexedNotNull { index, format ->
                                val trackSupport = group.trackSupport[index]
                                // Same per-format filtering as for video, but against the audio
                                // translator's config and emitter.
                                if (TrackFilters.isFiltered(
                                        audioQualityTranslator.mediaFormatFilter.configService,
                                        mediaTrackGroup,
                                        index,
                                        trackSupport,
                                    )
                                ) {
                                    audioQualityTranslator.deficiencyService.eventEmitter.emit(
                                        SourceWarning(
                                            WarningCode.MediaFiltered,
                                            "The audio quality with ID ${format.id}, " +
                                                "language ${format.language}, " +
                                                "codecs ${format.codecs} and bitrate " +
                                                "${format.bitrate} was filtered " +
                                                "out of the source",
                                        ),
                                    )
                                    null
                                } else {
                                    format.toAudioQuality(audioQualityTranslator.sourceConfig)
                                }
                            }

                    val formats = mediaTrackGroup.formats()
                    // Uses the language of the first format that has one, else "unknown".
                    val language = formats.firstNotNullOfOrNull { it.language } ?: "unknown"
                    val audioSourceConfig = audioTrackTranslator.sourceConfig
                    // For HLS the first non-null format ID serves as label, for other source types
                    // the first non-null format label, and either falls back to the language.
                    val label =
                        formats.firstNotNullOfOrNull { format ->
                            when (audioSourceConfig.type) {
                                SourceType.Hls -> format.id
                                else -> format.label
                            }
                        } ?: language
                    // Roles come from the first format that has an ID, and with no such format the
                    // list is empty.
                    val roles = formats.firstOrNull { it.id != null }?.toTrackRoles() ?: emptyList()
                    val customDataValue =
                        formats.firstNotNullOfOrNull { (it.customData as? FormatCustomData)?.value }

                    val track =
                        AudioTrack("", label, trackId, isDefault, language, roles, customDataValue, qualities)
                    val labeledTrack =
                        AudioTrack(
                            "",
                            label,
                            trackId,
                            isDefault,
                            track.language,
                            roles,
                            customDataValue,
                            track.qualities,
                        )
                    // The qualities are paired with the track so the partition below can test
                    // them.
                    labeledTrack to qualities
                }

        // Audio tracks without any remaining quality are reported and not offered
        val (filteredAudioTracks, selectableAudioTracks) =
            audioTracks.partition { (_, qualities) -> qualities.isEmpty() }
        // A track lands here when each of its formats was filtered. A group whose two formats both
        // fail the audio filter mode yields two quality warnings and then this track warning.
        filteredAudioTracks.forEach { (audioTrack, _) ->
            audioTrackTranslator.deficiencyService.eventEmitter.emit(
                SourceWarning(
                    WarningCode.MediaFiltered,
                    "An audio track for language ${audioTrack.language} was " +
                        "filtered out of the source",
                ),
            )
        }

        val dispatcher = sourceStore.dispatcher
        // Only tracks with at least one remaining quality are dispatched, each mapped to its
        // qualities.
        dispatcher.dispatch(
            SetAudioTracksAction(
                sourceId,
                sourceTrackSelector,
                selectableAudioTracks.toMap(),
            ),
        )

        val subtitleSourceConfig = subtitleTrackTranslator.sourceConfig
        val subtitleTracks =
            groups
                .filter {
                    val mediaTrackGroup = it.mediaTrackGroup
                    // Empty text groups are skipped, and formats without an ID are dropped below,
                    // which is what lets the later id!! hold.
                    mediaTrackGroup.type == C.TRACK_TYPE_TEXT && mediaTrackGroup.length > 0
                }.flatMap { group ->
                    group.mediaTrackGroup
                        .formats()
                        .filter { it.id != null }
                        .map { format ->
                            val sourceType = subtitleSourceConfig.type
                            val labelStorage = subtitleTrackTranslator.labelStorage
                            val id = format.id
                            val label =
                                labelStorage.labels.getOrPut(id ?: "") {
                                    when (sourceType) {
                                        SourceType.Hls -> null
                                        else -> format.label
                                    } ?: format.language
                                        ?: String.format("Captions (CC%d)", labelStorage.captionCounter++)
                                }
                            // Forced either by the role flag 0x100000 or by the forced selection flag
                            val isForced =
                                (format.roleFlags and 0x100000) == 0x100000 ||
                                    (format.selectionFlags and C.SELECTION_FLAG_FORCED) == C.SELECTION_FLAG_FORCED
                            val roles = format.toTrackRoles()
                            val customDataValue = (format.customData as? FormatCustomData)?.value

                            var track =
                                SubtitleTrack(
                                    "",
                                    format.sampleMimeType,
                                    label,
                                    id!!,
                                    false,
                                    format.language,
                                    isForced,
                                    roles,
                                    customDataValue,
                                )
                            // Only when the source config yields a different label is the track
                            // rebuilt, keeping every other field.
                            val customLabel = labelSubtitleTrack(subtitleSourceConfig, track)
                            if (customLabel != label) {
                                track =
                                    SubtitleTrack(
                                        "",
                                        track.mimeType,
                                        customLabel,
                                        id,
                                        false,
                                        track.language,
                                        track.isForced,
                                        roles,
                                        customDataValue,
                                    )
                            }
                            track
                        }
                }

        // Split the player's subtitle tracks into those also configured in the source config and the rest
        val (configuredSubtitleTracks, otherSubtitleTracks) =
            subtitleTracks.partition { track ->
                subtitleSourceConfig.subtitleTracks.firstOrNull { it.id == track.id } != null
            }
        // Config subtitle tracks with a null or empty URL are added to the source-level list even
        // when the player reports no matching track.
        val subtitleTracksWithoutUrl =
            subtitleSourceConfig.subtitleTracks.filter { it.url.isNullOrEmpty() }

        // The source-level list gets configured tracks plus URL-less config tracks.
        dispatcher.dispatch(
            SetSourceSubtitleTracksAction(
                sourceId,
                configuredSubtitleTracks + subtitleTracksWithoutUrl,
            ),
        )

        // The selector-level list gets only player tracks the config does not name, so no player
        // track is dispatched in both lists.
        dispatcher.dispatch(
            SetSubtitleTracksAction(
                sourceId,
                sourceTrackSelector,
                otherSubtitleTracks,
            ),
        )
    }
}
