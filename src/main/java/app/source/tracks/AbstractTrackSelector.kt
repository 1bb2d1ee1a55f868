/*
 * Keeps a list of selectable tracks for one renderer track type, rebuilt from a media track group.
 * Each listener lambda calls updateTracks. updateTracks reads each format's renderer support, asks
 * TrackFilters whether to drop the format and hands dropped formats to applyFormat. The remaining
 * formats become tracks through createTrack and are relabelled from the active source's config.
 * Subclasses supply the track model, relabelling, handling of dropped formats and the MIME check
 * used by findSelectedGroup.
 */
package app.source.tracks

import androidx.media3.common.C
import androidx.media3.common.Format
import com.google.common.primitives.Booleans
import event.EventSource
import labeling.labelTrack
import mediasource.MediaSourceConfigProvider
import mediatracks.MediaTrackGroup
import mediatracks.PlayerTrackGroup
import mediatracks.PlayerTracks
import playback.InternalPlayer
import selection.TrackSelectionComponent
import source.ConfigService
import source.DefaultSourceHandle
import source.SourceHandle
import app.playback4.SourceProvider
import strings.sameText
import trackmodel.SelectableTrack

@Suppress("TooManyFunctions")
abstract class AbstractTrackSelector<T : SelectableTrack>(
    @C.TrackType val trackType: Int,
    val defaultTrack: SelectableTrack,
    val eventEmitter: EventSource,
    val configService: SourceProvider,
    val audioConfig: ConfigService,
    val player: InternalPlayer,
    val mediaSourceConfigProvider: MediaSourceConfigProvider,
) : TrackSelectionComponent {
    var initialized = false
    /**
     * Rebuilds from the group passed in, while the two listeners below ignore their argument and
     * rebuild from currentGroup, so currentGroup must hold the group to refresh.
     */
    val onUpdateListener: (MediaTrackGroup?) -> Unit = { updateTracks(it) }
    val onEventListener: (Any?) -> Unit = { updateTracks(currentGroup) }
    val onChangeListener: (Any?) -> Unit = { updateTracks(currentGroup) }
    var trackList: ArrayList<T> = ArrayList()
    var currentGroup: MediaTrackGroup? = null

    init {
        trackList.clear()
        // Runs inside the base constructor, so an override runs before the subclass's own property
        // initializers.
        onInit()
    }

    open fun onInit() = Unit

    abstract fun relabel(
        trackInfo: T,
        label: String,
    ): T

    /**
     * Returns the first group, in the tracks' order, that has a selected format whose sample MIME
     * type passes isSupportedId, or null when no group does.
     */
    fun findSelectedGroup(tracks: PlayerTracks): PlayerTrackGroup? {
        for (group in tracks.groups) {
            if (!Booleans.contains(group.selected, true)) {
                continue
            }
            for (i in 0 until group.length) {
                if (group.selected[i] && isSupportedId(group.mediaTrackGroup.formats[i].sampleMimeType)) {
                    return group
                }
            }
        }

        return null
    }

    open fun updateTracks(trackGroup: MediaTrackGroup?) {
        // Builds into a local list and swaps it in at the end, so trackList is replaced as a whole
        // and never filled in place.
        val trackList = ArrayList<T>()
        if (trackGroup == null) {
            this.trackList = trackList
            return
        }
        // Without a format table nothing is rebuilt and the previous trackList stays.
        val formatTable = mediaSourceConfigProvider.formatTable ?: return

        for (i in 0 until trackGroup.length) {
            val format = trackGroup.formats[i]
            // Support of this track by the first renderer of the group's type that maps the group
            var trackSupport = 0
            for (rendererIndex in 0 until formatTable.rendererCount) {
                if (formatTable.rendererTrackTypes[rendererIndex] == trackGroup.type) {
                    val groupIndex = formatTable.rendererTrackGroups[rendererIndex].indexOf(trackGroup)
                    if (groupIndex != -1) {
                        // Keeps only the lowest three bits, so a stored 28 (binary 11100) becomes
                        // 4. If no renderer of the group's type maps the group, support stays 0.
                        trackSupport = formatTable.rendererFormatSupports[rendererIndex][groupIndex][i] and 7
                        break
                    }
                }
            }

            if (TrackFilters.isFiltered(audioConfig, trackGroup, i, trackSupport)) {
                applyFormat(configService.getActiveSource(), format)
            } else {
                var track = createTrack(format)
                val source = configService.getActiveSource()
                // A null source gives a null config. A non-null source that is not a
                // DefaultSourceHandle makes this cast throw.
                val label = labelTrack((source as DefaultSourceHandle?)?.sourceConfig, track)
                if (!sameText(label, track.label)) {
                    track = relabel(track, label)
                }
                trackList.add(track)
            }
        }
        this.trackList = trackList
    }

    abstract fun applyFormat(
        source: SourceHandle?,
        format: Format,
    )

    abstract fun createTrack(format: Format): T

    abstract fun isSupportedId(id: String?): Boolean
}
