/*
 * Finds Widevine scheme data in the current HLS media playlist and emits each new PSSH payload
 * once for the owning controller. Each window update leads to a call to invoke. It scans the
 * DrmInitData of every segment and keeps Widevine entries that have non-null data. It then checks
 * them against the owner's processedSchemeData list, and appends to that list so that later passes
 * skip them.
 */
package app.drm

import androidx.media3.common.DrmInitData

import app.drm.model.DrmData
import app.drm.data.DrmDataType
import app.events.types.FetchPageContinuation
import app.exoplayer.PlaybackTrackFinder
import app.live.sync.WindowInformation

import com.bitmovin.player.api.drm.WidevineConfig

import java.util.ArrayList

internal class DrmSchemeCollector(
    private val owner: SourceDrmController
) {
    suspend fun invoke(windowInformation: WindowInformation) {
        val hlsManifest = PlaybackTrackFinder.findManifest(owner.exoPlayer.getSelectedTracks(), owner.sourceId)
        // If the selected tracks have no matching HLS manifest, nothing is collected or emitted.
        if (hlsManifest != null) {
            val segments = hlsManifest.mediaPlaylist.segments
            val schemeDatas = ArrayList<DrmInitData.SchemeData>()
            for (segment in segments) {
                val drmInitData = segment.drmInitData
                if (drmInitData != null) {
                    val widevine = WidevineConfig.h
                    val allSchemeDatas = ArrayList<DrmInitData.SchemeData>(drmInitData.schemeDataCount)
                    for (index in 0 until drmInitData.schemeDataCount) {
                        allSchemeDatas.add(drmInitData.get(index))
                    }
                    val widevineSchemeDatas = ArrayList<DrmInitData.SchemeData>()
                    for (schemeData in allSchemeDatas) {
                        if (schemeData.matches(widevine) && schemeData.data != null) {
                            widevineSchemeDatas.add(schemeData)
                        }
                    }
                    schemeDatas.addAll(widevineSchemeDatas)
                }
            }
            val processedSchemeData = this@DrmSchemeCollector.owner.processedSchemeData
            // distinct removes duplicates within one pass, such as the same scheme data repeated
            // across segments; the owner's list removes entries already seen in earlier passes.
            schemeDatas.distinct()
                .filter { schemeData -> !processedSchemeData.contains(schemeData) }
                .forEach { schemeData ->
                    processedSchemeData.add(schemeData)
                    val data = schemeData.data
                    if (data != null) {
                        this@DrmSchemeCollector.owner.eventEmitter.emit(
                            FetchPageContinuation(DrmData(data, DrmDataType.PsshBox))
                        )
                    }
                }
        }
    }

}
