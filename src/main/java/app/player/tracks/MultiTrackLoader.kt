/*
 * Extends the media library's composite loader with per-track-type lookups: init groups the child
 * loaders by each track type they serve, and two methods report the furthest next-load and nearest
 * buffered positions for one type. reevaluateBuffer can be switched off through reevaluateEnabled.
 */
package app.player.tracks

import android.util.SparseArray
import androidx.media3.common.C
import androidx.media3.exoplayer.source.CompositeSequenceableLoader
import androidx.media3.exoplayer.source.SequenceableLoader

internal class MultiTrackLoader(
    loaders: List<SequenceableLoader>,
    loaderTrackTypes: List<List<Int>>
) : CompositeSequenceableLoader(loaders, loaderTrackTypes) {

    /**
     * A loader serving several types is listed under each of them.
     */
    private val trackTypeLoaders = SparseArray<MutableList<SequenceableLoader>>()

    var reevaluateEnabled = true

    init {
        for (loaderWithTrackTypes in loadersWithTrackTypes) {
            for (trackType in loaderWithTrackTypes.trackTypes) {
                val typeLoaders = trackTypeLoaders.get(trackType) ?: mutableListOf()
                typeLoaders.add(loaderWithTrackTypes)
                trackTypeLoaders.put(trackType, typeLoaders)
            }
        }
    }

    /**
     * Largest next load position among the loaders of [trackType], or [C.TIME_UNSET] if none is set.
     */
    fun getMaxBufferedPositionUs(trackType: Int): Long {
        // An unknown type falls back to the composite's own next load position. Example: children
        // at 4_000 and TIME_UNSET give 4_000; all TIME_UNSET give TIME_UNSET.
        val typeLoaders = trackTypeLoaders[trackType] ?: return nextLoadPositionUs

        val maxBufferedPositionUs = typeLoaders
            .map { it.nextLoadPositionUs }
            .filter { it != C.TIME_UNSET }
            .maxOrNull() ?: Long.MIN_VALUE

        return if (maxBufferedPositionUs == Long.MIN_VALUE) {
            C.TIME_UNSET
        } else {
            maxBufferedPositionUs
        }
    }

    fun getMinBufferedPositionUs(trackType: Int): Long {
        // An unknown type falls back to the composite's buffered position. Long.MIN_VALUE entries
        // are skipped: children at 2_000 and 5_000 give 2_000, all MIN_VALUE give MIN_VALUE.
        val typeLoaders = trackTypeLoaders[trackType] ?: return bufferedPositionUs

        val minBufferedPositionUs = typeLoaders
            .map { it.bufferedPositionUs }
            .filter { it != Long.MIN_VALUE }
            .minOrNull() ?: Long.MAX_VALUE

        return if (minBufferedPositionUs == Long.MAX_VALUE) {
            Long.MIN_VALUE
        } else {
            minBufferedPositionUs
        }
    }

    override fun reevaluateBuffer(positionUs: Long) {
        // When false the call is dropped and the children are not asked to reevaluate.
        if (reevaluateEnabled) {
            super.reevaluateBuffer(positionUs)
        }
    }
}
