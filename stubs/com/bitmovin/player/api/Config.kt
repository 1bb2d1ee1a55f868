// Stand-in for the player SDK API, which no registry serves; only the members this app calls.
package com.bitmovin.player.api

import android.os.Parcel
import android.os.Parcelable
import com.bitmovin.player.api.advertising.AdvertisingConfig
import com.bitmovin.player.api.buffer.BufferConfig
import com.bitmovin.player.api.casting.RemoteControlConfig
import com.bitmovin.player.api.decoder.DecoderConfig
import com.bitmovin.player.api.live.LiveConfig
import com.bitmovin.player.api.media.AdaptationConfig
import com.bitmovin.player.api.media.MediaFilter
import com.bitmovin.player.api.network.HttpRequestType
import com.bitmovin.player.api.network.NetworkConfig
import com.bitmovin.player.api.ui.StyleConfig
import java.io.IOException

/** How a seek lands relative to key frames. */
enum class SeekMode : Parcelable {
    Exact, ClosestSync, ApproximateBefore, ApproximateAfter, Fast, Precise;

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(name)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SeekMode> = enumCreator()
    }
}

/** A device, matched by Build.MODEL or Build.DEVICE. */
sealed class DeviceDescription {
    abstract val name: String

    data class ModelName(override val name: String) : DeviceDescription()
    data class DeviceName(override val name: String) : DeviceDescription()
}

/** Why a video decoder is reused on a format change. */
enum class ForceReuseVideoCodecReason { ColorInfoMismatch, MaxInputSizeExceeded, MaxResolutionExceeded }

/** How bandwidth samples are combined into an estimate. */
sealed class BandwidthEstimationMode {
    data class ExponentialWeightedAverage(val smoothingFactor: Double = 0.9999) : BandwidthEstimationMode()
    data class SlidingPercentile(val maxSampleCount: Int = 5, val percentile: Double = 0.7) : BandwidthEstimationMode()
}

/** Which bandwidth meter the adaptation uses. */
sealed class BandwidthMeterType {
    data class Default(val bandwidthEstimateWeightLimit: Int = 2000) : BandwidthMeterType()
    data class Experimental(
        val bandwidthEstimationMode: BandwidthEstimationMode = BandwidthEstimationMode.SlidingPercentile(),
        val minBytesTransferred: Long = 512 * 1024L,
        val usePreloadHintsForBandwidthEstimation: Boolean = false,
    ) : BandwidthMeterType()
}

/** When a failed segment load falls back to another rendition. */
sealed class LoadErrorFallbackConfig {
    data class HttpStatusCode(val statusCodes: List<Int?>) : LoadErrorFallbackConfig()
    class Custom(val shouldFallback: (IOException) -> Boolean) : LoadErrorFallbackConfig()
}

/** Licence-call settings. */
data class LicensingConfig(val delay: Int = 0)

/** Playback settings of the player. */
data class PlaybackConfig(
    val autoplay: Boolean = false,
    val muted: Boolean = false,
    val timeShift: Boolean = true,
    val videoCodecPriority: List<String> = listOf("av1", "hevc", "hvc", "vp9", "avc"),
    val audioCodecPriority: List<String> = listOf("ec-3", "mp4a.a6", "ac-3", "mp4a.a5", "mp4a.40"),
    val decoderConfig: DecoderConfig = DecoderConfig(),
    val tunneledPlaybackEnabled: Boolean = false,
    val seekMode: SeekMode = SeekMode.Exact,
    val audioFilter: MediaFilter = MediaFilter.Loose,
    val videoFilter: MediaFilter = MediaFilter.Loose,
    val handleAudioFocus: Boolean = false,
    val handleAudioBecomingNoisy: Boolean = false,
) {
    /** Same as [autoplay], [muted] and [timeShift]. */
    val isAutoplayEnabled: Boolean get() = autoplay
    val isMuted: Boolean get() = muted
    val isTimeShiftEnabled: Boolean get() = timeShift
}

/** Low-level switches of the player; the defaults are the player's normal behaviour. */
data class TweaksConfig(
    val timeChangedInterval: Double = 0.2,
    val languagePropertyNormalization: Boolean = true,
    val localDynamicDashWindowUpdateInterval: Double? = null,
    val useFiletypeExtractorFallbackForHls: Boolean = false,
    val useDrmSessionForClearPeriods: Boolean = false,
    val useDrmSessionForClearSources: Boolean = false,
    val devicesThatRequireSurfaceWorkaround: List<DeviceDescription> = emptyList(),
    val discardAdsWhileCasting: Boolean = false,
    val allowChunklessPreparationForHls: Boolean = false,
    val allowChunklessPreparationForHlsStreamingAds: Boolean = true,
    val enableFrameAboutToBeRenderedEvent: Boolean = false,
    val minForwardBufferLevelForQualityIncrease: Double? = null,
    val maxForwardBufferLevelForQualityDecrease: Double? = null,
    val enableMainContentDecodingDuringAds: Boolean = true,
    val assumeEmsgMetadataForHlsChunklessPreparations: Boolean = false,
    val forceReuseVideoCodecReasons: Set<ForceReuseVideoCodecReason> = emptySet(),
    val releasePlayerTimeout: Double? = null,
    val detachSurfaceTimeout: Double? = null,
    val disableAudioTracksWhileInBackground: Boolean = false,
    val disableVideoTracksWhileInBackground: Boolean = false,
    val loadErrorFallbackConfig: LoadErrorFallbackConfig? = null,
    val reuseAdsLoaderAcrossImaAds: Boolean = false,
    val bandwidthMeterType: BandwidthMeterType = BandwidthMeterType.Default(),
    val attemptVideoFreezeRecovery: Boolean = false,
    val parseSubtitlesDuringExtraction: Boolean = true,
    val httpResponseTypesToPreprocess: List<HttpRequestType> = emptyList(),
    val enableDrmLicenseRenewRetry: Boolean = false,
    val constantBitrateSeekingEnabled: Boolean = false,
    val forceIncreasingHlsSegmentIndex: Boolean = false,
    val doNotSwitchQualityOnHlsParts: Boolean = false,
    val relaxedPeriodDiscardingForLiveStreams: Boolean = true,
    val enableHlsInterstitials: Boolean = false,
)

/** Everything a player is created with. */
data class PlayerConfig(
    val key: String? = null,
    val styleConfig: StyleConfig = StyleConfig(),
    val playbackConfig: PlaybackConfig = PlaybackConfig(),
    val licensingConfig: LicensingConfig = LicensingConfig(),
    val advertisingConfig: AdvertisingConfig = AdvertisingConfig(),
    val remoteControlConfig: RemoteControlConfig = RemoteControlConfig(),
    val adaptationConfig: AdaptationConfig = AdaptationConfig(),
    val networkConfig: NetworkConfig = NetworkConfig(),
    val liveConfig: LiveConfig = LiveConfig(),
    val tweaksConfig: TweaksConfig = TweaksConfig(),
    val bufferConfig: BufferConfig = BufferConfig(),
)
