// Stand-in for the player SDK API, which no registry serves; only the members this app calls.
package com.bitmovin.player.api.source

import android.os.Parcel
import android.os.Parcelable
import com.bitmovin.analytics.api.SourceMetadata
import com.bitmovin.player.api.drm.DrmConfig
import com.bitmovin.player.api.live.SourceLiveConfig
import com.bitmovin.player.api.media.LabelingConfig
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.media.thumbnail.ThumbnailTrack
import com.bitmovin.player.api.vr.VrConfig

/** Kind of manifest or file a source points at. */
enum class SourceType : Parcelable {
    Hls, Dash, Progressive, Smooth;

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(name)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SourceType> = object : Parcelable.Creator<SourceType> {
            override fun createFromParcel(parcel: Parcel): SourceType = valueOf(parcel.readString()!!)
            override fun newArray(size: Int): Array<SourceType?> = arrayOfNulls(size)
        }
    }
}

/** Where a start offset is measured from. */
enum class TimelineReferencePoint { Start, End }

/** Per-source playback options. */
@kotlinx.parcelize.Parcelize
data class SourceOptions(
    val startOffset: Double? = null,
    val startOffsetTimelineReference: TimelineReferencePoint? = null,
) : android.os.Parcelable

/** Loading state of a source. */
enum class LoadingState { Unloaded, Loading, Loaded }

/** Everything the player needs to load one piece of media. */
open class SourceConfig(
    val url: String,
    val type: SourceType,
    var title: String? = null,
    var description: String? = null,
    var posterSource: String? = null,
    var isPosterPersistent: Boolean = false,
    var subtitleTracks: List<SubtitleTrack> = emptyList(),
    var thumbnailTrack: ThumbnailTrack? = null,
    var drmConfig: DrmConfig? = null,
    var labelingConfig: LabelingConfig = LabelingConfig(),
    var vrConfig: VrConfig = VrConfig(),
    var drmCandidateTypes: List<String> = emptyList(),
    var drmUnsupportedKeySystems: List<String> = emptyList(),
    var options: SourceOptions = SourceOptions(),
    var httpHeaders: Map<String, String>? = null,
    var metadata: Map<String, String>? = null,
    var liveConfig: SourceLiveConfig? = null,
    var networkConfig: SourceNetworkConfig = SourceNetworkConfig(),
    var adaptationConfig: SourceAdaptationConfig? = null,
) : Parcelable {

    /** Same as [url]. */
    val sourceUrl: String get() = url

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
        dest.writeString(type.name)
        dest.writeString(title)
        dest.writeString(description)
        dest.writeString(posterSource)
        dest.writeInt(if (isPosterPersistent) 1 else 0)
        dest.writeTypedList(subtitleTracks)
        dest.writeParcelable(thumbnailTrack, flags)
        dest.writeParcelable(drmConfig, flags)
        dest.writeStringList(drmCandidateTypes)
        dest.writeStringList(drmUnsupportedKeySystems)
        dest.writeInt(if (options.startOffset == null) 0 else 1)
        options.startOffset?.let { dest.writeDouble(it) }
        dest.writeString(options.startOffsetTimelineReference?.name)
        dest.writeInt(httpHeaders?.size ?: -1)
        httpHeaders?.forEach { (k, v) -> dest.writeString(k); dest.writeString(v) }
    }

    override fun toString(): String = "SourceConfig(url=$url, type=$type, title=$title)"

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SourceConfig> = object : Parcelable.Creator<SourceConfig> {
            override fun createFromParcel(parcel: Parcel): SourceConfig {
                val loader = SourceConfig::class.java.classLoader
                val url = parcel.readString()!!
                val type = SourceType.valueOf(parcel.readString()!!)
                val config = SourceConfig(url, type, parcel.readString(), parcel.readString(), parcel.readString())
                config.isPosterPersistent = parcel.readInt() != 0
                config.subtitleTracks = parcel.createTypedArrayList(SubtitleTrack.CREATOR) ?: emptyList()
                @Suppress("DEPRECATION")
                config.thumbnailTrack = parcel.readParcelable(loader)
                @Suppress("DEPRECATION")
                config.drmConfig = parcel.readParcelable(loader)
                config.drmCandidateTypes = parcel.createStringArrayList() ?: emptyList()
                config.drmUnsupportedKeySystems = parcel.createStringArrayList() ?: emptyList()
                val offset = if (parcel.readInt() == 0) null else parcel.readDouble()
                val reference = parcel.readString()?.let { TimelineReferencePoint.valueOf(it) }
                config.options = SourceOptions(offset, reference)
                val headerCount = parcel.readInt()
                if (headerCount >= 0) {
                    config.httpHeaders = LinkedHashMap<String, String>().apply {
                        repeat(headerCount) { put(parcel.readString()!!, parcel.readString()!!) }
                    }
                }
                return config
            }

            override fun newArray(size: Int): Array<SourceConfig?> = arrayOfNulls(size)
        }
    }
}

/** A loaded or loadable media source. */
interface Source {
    val config: SourceConfig
    val isActive: Boolean
    val isAttachedToPlayer: Boolean
    val loadingState: LoadingState
    val duration: Double

    /** Selects the subtitle, audio track or video quality of this source by id. */
    fun setSubtitleTrack(trackId: String?)
    fun setAudioTrack(trackId: String)
    fun setVideoQuality(qualityId: String)

    companion object {
        /** [sourceMetadata] is the analytics metadata of the source; it is kept as given. */
        @JvmStatic
        @JvmOverloads
        fun create(sourceConfig: SourceConfig, sourceMetadata: SourceMetadata? = null): Source =
            PlainSource(sourceConfig, sourceMetadata)
    }
}

/** The source the SDK's factory hands out before a player has loaded it. */
internal class PlainSource(override val config: SourceConfig, val sourceMetadata: SourceMetadata?) : Source {
    override var isActive: Boolean = false
    override var isAttachedToPlayer: Boolean = false
    override var loadingState: LoadingState = LoadingState.Unloaded
    override var duration: Double = -1.0
    var subtitleTrackId: String? = null
    var audioTrackId: String? = null
    var videoQualityId: String? = null
    /**
     * In this stub each setter only stores the id in a field of its own. The SDK's Source uses the
     * call to select that subtitle, audio track or video quality for playback.
     */
    override fun setSubtitleTrack(trackId: String?) { subtitleTrackId = trackId }
    override fun setAudioTrack(trackId: String) { audioTrackId = trackId }
    override fun setVideoQuality(qualityId: String) { videoQualityId = qualityId }
}
