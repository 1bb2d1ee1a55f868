/*
 * Converts TweaksConfig to and from a structure of 32 optional elements, whose names and indices 0
 * to 31 are fixed by the order of the descriptor builder. deserialize seeds one local per element
 * with a default and overwrites each local whose index the decoder reports. It then passes all the
 * locals to the TweaksConfig constructor. serialize walks the same indices and writes an element
 * only when the format asks for defaults or the value differs from its default. The starting
 * values in deserialize, the comparisons in serialize and the descriptor order must stay in
 * agreement. retryPlaybackConfig is outside the descriptor and is rebuilt from fixed arguments on
 * every decode.
 */
package player.serializers

import app.playback.retry.RetryPlaybackConfig
import app.support2.AppCallbacks
import com.bitmovin.player.api.BandwidthMeterType
import com.bitmovin.player.api.DeviceDescription
import com.bitmovin.player.api.ForceReuseVideoCodecReason
import com.bitmovin.player.api.LoadErrorFallbackConfig
import com.bitmovin.player.api.TweaksConfig
import com.bitmovin.player.api.network.HttpRequestType
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.SetSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.serializer

/**
 * Serializer for [TweaksConfig]. Properties equal to their default value are only
 * encoded when the format asks for defaults; missing properties decode to the defaults below.
 */
internal object TweaksConfigSerializer : KSerializer<TweaksConfig> {
    /**
     * Works as a fold over the input: each local starts at its default, the loop overwrites the
     * locals whose indices appear, and the constructor call at the end reads them all. For
     * example, input holding only timeChangedInterval = 0.5 and enableHlsInterstitials = true
     * yields a config with those two values and every other field at the starting value given
     * here.
     */
    override fun deserialize(decoder: Decoder): TweaksConfig {
        // Each starting value must equal the value that the matching check in serialize treats as
        // default. If they drift apart, an omitted element decodes to something other than what
        // was encoded: with 0.25 here while serialize still skips 0.2, an encoded 0.2 would come
        // back as 0.25.
        var timeChangedInterval: Double = 0.2
        var languagePropertyNormalization: Boolean = true
        // The nullable Double fields start at null, and serialize omits them when null unless
        // defaults are requested, so an explicit null and an absent element decode to the same
        // value.
        var localDynamicDashWindowUpdateInterval: Double? = null
        var useFiletypeExtractorFallbackForHls: Boolean = false
        var useDrmSessionForClearPeriods: Boolean = false
        var useDrmSessionForClearSources: Boolean = false
        var devicesThatRequireSurfaceWorkaround: List<DeviceDescription> = listOf()
        var discardAdsWhileCasting: Boolean = false
        var allowChunklessPreparationForHls: Boolean = false
        // The four Booleans that start at true here (this one, enableMainContentDecodingDuringAds,
        // parseSubtitlesDuringExtraction and relaxedPeriodDiscardingForLiveStreams) are written by
        // serialize only when false or when defaults are requested.
        var allowChunklessPreparationForHlsStreamingAds: Boolean = true
        var enableFrameAboutToBeRenderedEvent: Boolean = false
        var minForwardBufferLevelForQualityIncrease: Double? = null
        var maxForwardBufferLevelForQualityDecrease: Double? = null
        var enableMainContentDecodingDuringAds: Boolean = true
        var assumeEmsgMetadataForHlsChunklessPreparations: Boolean = false
        var forceReuseVideoCodecReasons: Set<ForceReuseVideoCodecReason> = setOf()
        var releasePlayerTimeout: Double? = null
        var detachSurfaceTimeout: Double? = null
        var disableAudioTracksWhileInBackground: Boolean = false
        var disableVideoTracksWhileInBackground: Boolean = false
        var loadErrorFallbackConfig: LoadErrorFallbackConfig? = null
        var reuseAdsLoaderAcrossImaAds: Boolean = false
        // Starting value used when the input lacks index 22; the polymorphic branch below replaces
        // it with whichever subclass the input names.
        var bandwidthMeterType: BandwidthMeterType = BandwidthMeterType.Default()
        var attemptVideoFreezeRecovery: Boolean = false
        var parseSubtitlesDuringExtraction: Boolean = true
        // Default covering 14 request types. The literal in the encode check for index 25 has to
        // list the same types in the same order, or an unchanged list is no longer recognised as
        // default.
        var httpResponseTypesToPreprocess: List<HttpRequestType> = listOf(
            HttpRequestType.ManifestDash,
            HttpRequestType.ManifestHlsMaster,
            HttpRequestType.ManifestHlsVariant,
            HttpRequestType.ManifestSmooth,
            HttpRequestType.MediaAudio,
            HttpRequestType.MediaVideo,
            HttpRequestType.MediaSubtitles,
            HttpRequestType.MediaThumbnails,
            HttpRequestType.DrmLicenseWidevine,
            HttpRequestType.DrmLicenseNagraConnect,
            HttpRequestType.DrmLicensePlayReady,
            HttpRequestType.KeyHlsAes,
            HttpRequestType.HlsInterstitialsAssetList,
            HttpRequestType.Unknown,
        )
        var enableDrmLicenseRenewRetry: Boolean = false
        var constantBitrateSeekingEnabled: Boolean = false
        var forceIncreasingHlsSegmentIndex: Boolean = false
        var doNotSwitchQualityOnHlsParts: Boolean = false
        var relaxedPeriodDiscardingForLiveStreams: Boolean = true
        var enableHlsInterstitials: Boolean = false

        // The decoder may report elements in any order, not by index, so the loop runs until
        // DECODE_DONE and lets each branch assign its own local. An element reported twice keeps
        // whatever the later branch assigned.
        decoder.decodeStructure(descriptor) {
            while (true) {
                when (val i = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break
                    // Index 0 is timeChangedInterval because it is the first element declared in
                    // descriptor; every branch number in this when must match that declaration
                    // order.
                    0 -> timeChangedInterval = decodeDoubleElement(descriptor, 0)
                    1 -> languagePropertyNormalization = decodeBooleanElement(descriptor, 1)
                    // Nullable branches accept an explicit null from the input and pass the
                    // current local as the previous value.
                    2 -> localDynamicDashWindowUpdateInterval =
                        decodeNullableSerializableElement(descriptor, 2, Double.serializer(), localDynamicDashWindowUpdateInterval)
                    3 -> useFiletypeExtractorFallbackForHls = decodeBooleanElement(descriptor, 3)
                    4 -> useDrmSessionForClearPeriods = decodeBooleanElement(descriptor, 4)
                    5 -> useDrmSessionForClearSources = decodeBooleanElement(descriptor, 5)
                    // The contextual serializer has no fallback, so decoding this element needs a
                    // DeviceDescription serializer registered in the format's serializers module;
                    // without one the call throws a SerializationException.
                    6 -> devicesThatRequireSurfaceWorkaround = decodeSerializableElement(descriptor, 6, ListSerializer(ContextualSerializer(DeviceDescription::class, null, emptyArray())), devicesThatRequireSurfaceWorkaround)
                    7 -> discardAdsWhileCasting = decodeBooleanElement(descriptor, 7)
                    8 -> allowChunklessPreparationForHls = decodeBooleanElement(descriptor, 8)
                    9 -> allowChunklessPreparationForHlsStreamingAds = decodeBooleanElement(descriptor, 9)
                    10 -> enableFrameAboutToBeRenderedEvent = decodeBooleanElement(descriptor, 10)
                    11 -> minForwardBufferLevelForQualityIncrease =
                        decodeNullableSerializableElement(descriptor, 11, Double.serializer(), minForwardBufferLevelForQualityIncrease)
                    12 -> maxForwardBufferLevelForQualityDecrease =
                        decodeNullableSerializableElement(descriptor, 12, Double.serializer(), maxForwardBufferLevelForQualityDecrease)
                    13 -> enableMainContentDecodingDuringAds = decodeBooleanElement(descriptor, 13)
                    14 -> assumeEmsgMetadataForHlsChunklessPreparations = decodeBooleanElement(descriptor, 14)
                    // Decoded through a set serializer, so a reason repeated in the input ends up
                    // as a single entry.
                    15 -> forceReuseVideoCodecReasons = decodeSerializableElement(descriptor, 15, SetSerializer(serializer<ForceReuseVideoCodecReason>()), forceReuseVideoCodecReasons)
                    // The two timeout values are taken as given, with no range check here;
                    // negative numbers or zero pass straight into the config.
                    16 -> releasePlayerTimeout = decodeNullableSerializableElement(descriptor, 16, Double.serializer(), releasePlayerTimeout)
                    17 -> detachSurfaceTimeout = decodeNullableSerializableElement(descriptor, 17, Double.serializer(), detachSurfaceTimeout)
                    18 -> disableAudioTracksWhileInBackground = decodeBooleanElement(descriptor, 18)
                    19 -> disableVideoTracksWhileInBackground = decodeBooleanElement(descriptor, 19)
                    // Uses a contextually registered serializer when the module has one. Otherwise
                    // it falls back to polymorphic decoding, which needs the concrete
                    // LoadErrorFallbackConfig subclasses registered.
                    20 -> loadErrorFallbackConfig = decodeNullableSerializableElement(descriptor, 20, ContextualSerializer(LoadErrorFallbackConfig::class, PolymorphicSerializer(LoadErrorFallbackConfig::class), emptyArray()), loadErrorFallbackConfig)
                    21 -> reuseAdsLoaderAcrossImaAds = decodeBooleanElement(descriptor, 21)
                    // Polymorphic decoding picks the concrete BandwidthMeterType named in the
                    // input and fails for subclasses the serializers module does not register.
                    22 -> bandwidthMeterType = decodeSerializableElement(descriptor, 22, PolymorphicSerializer(BandwidthMeterType::class), bandwidthMeterType)
                    23 -> attemptVideoFreezeRecovery = decodeBooleanElement(descriptor, 23)
                    24 -> parseSubtitlesDuringExtraction = decodeBooleanElement(descriptor, 24)
                    25 -> httpResponseTypesToPreprocess = decodeSerializableElement(descriptor, 25, ListSerializer(serializer<HttpRequestType>()), httpResponseTypesToPreprocess)
                    26 -> enableDrmLicenseRenewRetry = decodeBooleanElement(descriptor, 26)
                    27 -> constantBitrateSeekingEnabled = decodeBooleanElement(descriptor, 27)
                    28 -> forceIncreasingHlsSegmentIndex = decodeBooleanElement(descriptor, 28)
                    29 -> doNotSwitchQualityOnHlsParts = decodeBooleanElement(descriptor, 29)
                    30 -> relaxedPeriodDiscardingForLiveStreams = decodeBooleanElement(descriptor, 30)
                    // Any other index, such as the decoder's marker for an unknown name, aborts
                    // decoding with an exception instead of being skipped.
                    31 -> enableHlsInterstitials = decodeBooleanElement(descriptor, 31)
                    else -> throw SerializationException("An unknown field for index $i")
                }
            }
        }

        // retryPlaybackConfig is neither declared in descriptor nor written by serialize, so
        // decoding builds it from fixed arguments. Whatever the encoded config carried there is
        // not restored.
        return TweaksConfig(
            timeChangedInterval = timeChangedInterval,
            languagePropertyNormalization = languagePropertyNormalization,
            localDynamicDashWindowUpdateInterval = localDynamicDashWindowUpdateInterval,
            useFiletypeExtractorFallbackForHls = useFiletypeExtractorFallbackForHls,
            useDrmSessionForClearPeriods = useDrmSessionForClearPeriods,
            useDrmSessionForClearSources = useDrmSessionForClearSources,
            devicesThatRequireSurfaceWorkaround = devicesThatRequireSurfaceWorkaround,
            discardAdsWhileCasting = discardAdsWhileCasting,
            allowChunklessPreparationForHls = allowChunklessPreparationForHls,
            allowChunklessPreparationForHlsStreamingAds = allowChunklessPreparationForHlsStreamingAds,
            enableFrameAboutToBeRenderedEvent = enableFrameAboutToBeRenderedEvent,
            minForwardBufferLevelForQualityIncrease = minForwardBufferLevelForQualityIncrease,
            maxForwardBufferLevelForQualityDecrease = maxForwardBufferLevelForQualityDecrease,
            enableMainContentDecodingDuringAds = enableMainContentDecodingDuringAds,
            assumeEmsgMetadataForHlsChunklessPreparations = assumeEmsgMetadataForHlsChunklessPreparations,
            forceReuseVideoCodecReasons = forceReuseVideoCodecReasons,
            releasePlayerTimeout = releasePlayerTimeout,
            detachSurfaceTimeout = detachSurfaceTimeout,
            disableAudioTracksWhileInBackground = disableAudioTracksWhileInBackground,
            disableVideoTracksWhileInBackground = disableVideoTracksWhileInBackground,
            loadErrorFallbackConfig = loadErrorFallbackConfig,
            reuseAdsLoaderAcrossImaAds = reuseAdsLoaderAcrossImaAds,
            bandwidthMeterType = bandwidthMeterType,
            attemptVideoFreezeRecovery = attemptVideoFreezeRecovery,
            parseSubtitlesDuringExtraction = parseSubtitlesDuringExtraction,
            httpResponseTypesToPreprocess = httpResponseTypesToPreprocess,
            enableDrmLicenseRenewRetry = enableDrmLicenseRenewRetry,
            constantBitrateSeekingEnabled = constantBitrateSeekingEnabled,
            forceIncreasingHlsSegmentIndex = forceIncreasingHlsSegmentIndex,
            doNotSwitchQualityOnHlsParts = doNotSwitchQualityOnHlsParts,
            relaxedPeriodDiscardingForLiveStreams = relaxedPeriodDiscardingForLiveStreams,
            retryPlaybackConfig = RetryPlaybackConfig(AppCallbacks(7)),
            enableHlsInterstitials = enableHlsInterstitials,
        )
    }

    @OptIn(ExperimentalSerializationApi::class)
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bitmovin.player.api.TweaksConfig") {
        element("timeChangedInterval", Double.serializer().descriptor, isOptional = true)
        element("languagePropertyNormalization", Boolean.serializer().descriptor, isOptional = true)
        element("localDynamicDashWindowUpdateInterval", Double.serializer().descriptor, isOptional = true)
        element("useFiletypeExtractorFallbackForHls", Boolean.serializer().descriptor, isOptional = true)
        element("useDrmSessionForClearPeriods", Boolean.serializer().descriptor, isOptional = true)
        element("useDrmSessionForClearSources", Boolean.serializer().descriptor, isOptional = true)
        // Built from the same serializer expression as the decode and encode branches for index 6,
        // so the described shape matches the data read and written.
        element("devicesThatRequireSurfaceWorkaround", ListSerializer(ContextualSerializer(DeviceDescription::class, null, emptyArray())).descriptor, isOptional = true)
        element("discardAdsWhileCasting", Boolean.serializer().descriptor, isOptional = true)
        element("allowChunklessPreparationForHls", Boolean.serializer().descriptor, isOptional = true)
        element("allowChunklessPreparationForHlsStreamingAds", Boolean.serializer().descriptor, isOptional = true)
        element("enableFrameAboutToBeRenderedEvent", Boolean.serializer().descriptor, isOptional = true)
        element("minForwardBufferLevelForQualityIncrease", Double.serializer().descriptor, isOptional = true)
        element("maxForwardBufferLevelForQualityDecrease", Double.serializer().descriptor, isOptional = true)
        element("enableMainContentDecodingDuringAds", Boolean.serializer().descriptor, isOptional = true)
        element("assumeEmsgMetadataForHlsChunklessPreparations", Boolean.serializer().descriptor, isOptional = true)
        element("forceReuseVideoCodecReasons", SetSerializer(serializer<ForceReuseVideoCodecReason>()).descriptor, isOptional = true)
        element("releasePlayerTimeout", Double.serializer().descriptor, isOptional = true)
        element("detachSurfaceTimeout", Double.serializer().descriptor, isOptional = true)
        element("disableAudioTracksWhileInBackground", Boolean.serializer().descriptor, isOptional = true)
        element("disableVideoTracksWhileInBackground", Boolean.serializer().descriptor, isOptional = true)
        // Same contextual serializer with polymorphic fallback as the index 20 branches in
        // deserialize and serialize.
        element("loadErrorFallbackConfig", ContextualSerializer(LoadErrorFallbackConfig::class, PolymorphicSerializer(LoadErrorFallbackConfig::class), emptyArray()).descriptor, isOptional = true)
        element("reuseAdsLoaderAcrossImaAds", Boolean.serializer().descriptor, isOptional = true)
        element("bandwidthMeterType", PolymorphicSerializer(BandwidthMeterType::class).descriptor, isOptional = true)
        element("attemptVideoFreezeRecovery", Boolean.serializer().descriptor, isOptional = true)
        element("parseSubtitlesDuringExtraction", Boolean.serializer().descriptor, isOptional = true)
        element("httpResponseTypesToPreprocess", ListSerializer(serializer<HttpRequestType>()).descriptor, isOptional = true)
        element("enableDrmLicenseRenewRetry", Boolean.serializer().descriptor, isOptional = true)
        element("constantBitrateSeekingEnabled", Boolean.serializer().descriptor, isOptional = true)
        element("forceIncreasingHlsSegmentIndex", Boolean.serializer().descriptor, isOptional = true)
        element("doNotSwitchQualityOnHlsParts", Boolean.serializer().descriptor, isOptional = true)
        element("relaxedPeriodDiscardingForLiveStreams", Boolean.serializer().descriptor, isOptional = true)
        element("enableHlsInterstitials", Boolean.serializer().descriptor, isOptional = true)
    }

    /**
     * Each element is written only when shouldEncodeElementDefault returns true for it or its
     * value differs from the default seeded in deserialize. With Json's encodeDefaults off, a
     * config that changes only timeChangedInterval to 0.5 encodes one element, index 0. With
     * encodeDefaults on, all 32 are written.
     */
    override fun serialize(encoder: Encoder, value: TweaksConfig) {
        encoder.encodeStructure(descriptor) {
            // The Double is compared exactly with !=, so 0.2 is skipped while 0.2000001 is
            // written.
            if (shouldEncodeElementDefault(descriptor, 0) || value.timeChangedInterval != 0.2) {
                encodeDoubleElement(descriptor, 0, value.timeChangedInterval)
            }
            if (shouldEncodeElementDefault(descriptor, 1) || value.languagePropertyNormalization != true) {
                encodeBooleanElement(descriptor, 1, value.languagePropertyNormalization)
            }
            // When only the defaults flag makes this true and the value is null, an explicit null
            // is written, which decodes back to null.
            if (shouldEncodeElementDefault(descriptor, 2) || value.localDynamicDashWindowUpdateInterval != null) {
                encodeNullableSerializableElement(descriptor, 2, Double.serializer(), value.localDynamicDashWindowUpdateInterval)
            }
            if (shouldEncodeElementDefault(descriptor, 3) || value.useFiletypeExtractorFallbackForHls) {
                encodeBooleanElement(descriptor, 3, value.useFiletypeExtractorFallbackForHls)
            }
            if (shouldEncodeElementDefault(descriptor, 4) || value.useDrmSessionForClearPeriods != false) {
                encodeBooleanElement(descriptor, 4, value.useDrmSessionForClearPeriods)
            }
            if (shouldEncodeElementDefault(descriptor, 5) || value.useDrmSessionForClearSources != false) {
                encodeBooleanElement(descriptor, 5, value.useDrmSessionForClearSources)
            }
            // Any list holding at least one device differs from the empty default and is written
            // in full.
            if (shouldEncodeElementDefault(descriptor, 6) || value.devicesThatRequireSurfaceWorkaround != emptyList<DeviceDescription>()) {
                encodeSerializableElement(descriptor, 6, ListSerializer(ContextualSerializer(DeviceDescription::class, null, emptyArray())), value.devicesThatRequireSurfaceWorkaround)
            }
            if (shouldEncodeElementDefault(descriptor, 7) || value.discardAdsWhileCasting != false) {
                encodeBooleanElement(descriptor, 7, value.discardAdsWhileCasting)
            }
            if (shouldEncodeElementDefault(descriptor, 8) || value.allowChunklessPreparationForHls) {
                encodeBooleanElement(descriptor, 8, value.allowChunklessPreparationForHls)
            }
            // For elements whose default is true, the check is negated: false is the non-default
            // value that has to be written.
            if (shouldEncodeElementDefault(descriptor, 9) || !value.allowChunklessPreparationForHlsStreamingAds) {
                encodeBooleanElement(descriptor, 9, value.allowChunklessPreparationForHlsStreamingAds)
            }
            if (shouldEncodeElementDefault(descriptor, 10) || value.enableFrameAboutToBeRenderedEvent != false) {
                encodeBooleanElement(descriptor, 10, value.enableFrameAboutToBeRenderedEvent)
            }
            if (shouldEncodeElementDefault(descriptor, 11) || value.minForwardBufferLevelForQualityIncrease != null) {
                encodeNullableSerializableElement(descriptor, 11, Double.serializer(), value.minForwardBufferLevelForQualityIncrease)
            }
            if (shouldEncodeElementDefault(descriptor, 12) || value.maxForwardBufferLevelForQualityDecrease != null) {
                encodeNullableSerializableElement(descriptor, 12, Double.serializer(), value.maxForwardBufferLevelForQualityDecrease)
            }
            if (shouldEncodeElementDefault(descriptor, 13) || !value.enableMainContentDecodingDuringAds) {
                encodeBooleanElement(descriptor, 13, value.enableMainContentDecodingDuringAds)
            }
            if (shouldEncodeElementDefault(descriptor, 14) || value.assumeEmsgMetadataForHlsChunklessPreparations != false) {
                encodeBooleanElement(descriptor, 14, value.assumeEmsgMetadataForHlsChunklessPreparations)
            }
            // Set equality ignores order, so only the contents decide whether the value equals the
            // empty default.
            if (shouldEncodeElementDefault(descriptor, 15) || value.forceReuseVideoCodecReasons != emptySet<ForceReuseVideoCodecReason>()) {
                encodeSerializableElement(descriptor, 15, SetSerializer(serializer<ForceReuseVideoCodecReason>()), value.forceReuseVideoCodecReasons)
            }
            if (shouldEncodeElementDefault(descriptor, 16) || value.releasePlayerTimeout != null) {
                encodeNullableSerializableElement(descriptor, 16, Double.serializer(), value.releasePlayerTimeout)
            }
            if (shouldEncodeElementDefault(descriptor, 17) || value.detachSurfaceTimeout != null) {
                encodeNullableSerializableElement(descriptor, 17, Double.serializer(), value.detachSurfaceTimeout)
            }
            if (shouldEncodeElementDefault(descriptor, 18) || value.disableAudioTracksWhileInBackground != false) {
                encodeBooleanElement(descriptor, 18, value.disableAudioTracksWhileInBackground)
            }
            if (shouldEncodeElementDefault(descriptor, 19) || value.disableVideoTracksWhileInBackground != false) {
                encodeBooleanElement(descriptor, 19, value.disableVideoTracksWhileInBackground)
            }
            // A non-null fallback config is always written; null is written only when the format
            // requests defaults.
            if (shouldEncodeElementDefault(descriptor, 20) || value.loadErrorFallbackConfig != null) {
                encodeNullableSerializableElement(descriptor, 20, ContextualSerializer(LoadErrorFallbackConfig::class, PolymorphicSerializer(LoadErrorFallbackConfig::class), emptyArray()), value.loadErrorFallbackConfig)
            }
            if (shouldEncodeElementDefault(descriptor, 21) || value.reuseAdsLoaderAcrossImaAds != false) {
                encodeBooleanElement(descriptor, 21, value.reuseAdsLoaderAcrossImaAds)
            }
            // Compares against a newly built Default(), so this element is skipped only if
            // BandwidthMeterType equality treats two separately built Default() instances as
            // equal.
            if (shouldEncodeElementDefault(descriptor, 22) || value.bandwidthMeterType != BandwidthMeterType.Default()) {
                encodeSerializableElement(descriptor, 22, PolymorphicSerializer(BandwidthMeterType::class), value.bandwidthMeterType)
            }
            if (shouldEncodeElementDefault(descriptor, 23) || value.attemptVideoFreezeRecovery != false) {
                encodeBooleanElement(descriptor, 23, value.attemptVideoFreezeRecovery)
            }
            if (shouldEncodeElementDefault(descriptor, 24) || !value.parseSubtitlesDuringExtraction) {
                encodeBooleanElement(descriptor, 24, value.parseSubtitlesDuringExtraction)
            }
            // Skipped only when the list matches this literal element by element, in order. A list
            // with the same 14 types in another order, or with one type more or fewer, is written
            // in full.
            if (shouldEncodeElementDefault(descriptor, 25) || value.httpResponseTypesToPreprocess != listOf(
                    HttpRequestType.ManifestDash,
                    HttpRequestType.ManifestHlsMaster,
                    HttpRequestType.ManifestHlsVariant,
                    HttpRequestType.ManifestSmooth,
                    HttpRequestType.MediaAudio,
                    HttpRequestType.MediaVideo,
                    HttpRequestType.MediaSubtitles,
                    HttpRequestType.MediaThumbnails,
                    HttpRequestType.DrmLicenseWidevine,
                    HttpRequestType.DrmLicenseNagraConnect,
                    HttpRequestType.DrmLicensePlayReady,
                    HttpRequestType.KeyHlsAes,
                    HttpRequestType.HlsInterstitialsAssetList,
                    HttpRequestType.Unknown,
                )
            ) {
                encodeSerializableElement(descriptor, 25, ListSerializer(serializer<HttpRequestType>()), value.httpResponseTypesToPreprocess)
            }
            // Indices 26 to 31 follow the same Boolean pattern as above: a plain != false check
            // where the default is false, and a negated check at index 30 where the default is
            // true.
            if (shouldEncodeElementDefault(descriptor, 26) || value.enableDrmLicenseRenewRetry != false) {
                encodeBooleanElement(descriptor, 26, value.enableDrmLicenseRenewRetry)
            }
            if (shouldEncodeElementDefault(descriptor, 27) || value.constantBitrateSeekingEnabled != false) {
                encodeBooleanElement(descriptor, 27, value.constantBitrateSeekingEnabled)
            }
            if (shouldEncodeElementDefault(descriptor, 28) || value.forceIncreasingHlsSegmentIndex != false) {
                encodeBooleanElement(descriptor, 28, value.forceIncreasingHlsSegmentIndex)
            }
            if (shouldEncodeElementDefault(descriptor, 29) || value.doNotSwitchQualityOnHlsParts != false) {
                encodeBooleanElement(descriptor, 29, value.doNotSwitchQualityOnHlsParts)
            }
            if (shouldEncodeElementDefault(descriptor, 30) || !value.relaxedPeriodDiscardingForLiveStreams) {
                encodeBooleanElement(descriptor, 30, value.relaxedPeriodDiscardingForLiveStreams)
            }
            // Index 31 is the last element in descriptor. A new element would take index 32 here,
            // in the descriptor builder and in the deserialize when.
            if (shouldEncodeElementDefault(descriptor, 31) || value.enableHlsInterstitials != false) {
                encodeBooleanElement(descriptor, 31, value.enableHlsInterstitials)
            }
        }
    }
}
