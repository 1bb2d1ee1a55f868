/*
 * Builds the playable media source for one configured source. It picks a DASH, HLS, Smooth, RTP or
 * progressive factory from the source type and feeds it data source factories, which are wrapped
 * with the download cache for offline sources. It then applies the shared DRM, subtitle parser and
 * load error settings and creates the source from a media item. The result is wrapped so its
 * timeline carries the source options. Each external text track that a text renderer and the
 * parser factory can handle becomes its own source, merged alongside the main one.
 */
package app.player.source

import android.net.Uri
import android.os.Handler
import androidx.media3.common.Format
import androidx.media3.common.MediaItem
import androidx.media3.common.StreamKey
import androidx.media3.exoplayer.RendererCapabilities
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.MergingMediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.extractor.DefaultExtractorsFactory
import androidx.media3.extractor.Extractor
import androidx.media3.extractor.ExtractorsFactory
import androidx.media3.extractor.text.SubtitleExtractor
import androidx.media3.extractor.text.SubtitleParser
import app.callbacks.CallbackFunction
import dash.chunk.DashChunkSourceFactory
import app.dash.DashMediaSourceFactory
import app.dash.parser.DashManifestParser
import app.deficiency.PlayerErrorCode
import app.exoplayer.BitmovinLoadErrorHandlingPolicy
import app.exoplayer.SubtitleMediaSource
import app.extractor.ExtractorFunction
import app.hls.HlsDataSourceFactory
import app.hls.media.HlsMediaSourceFactory
import app.hls.media.ProbingHlsExtractorFactory
import app.media.SourceMediaType
import app.media.source.MediaTypeMapper
import app.media.wrapper.WrappedMediaSourceHolder
import app.offline.CacheProvider
import app.offline.state.TrackStateReader
import app.offline.types.OfflineTrackTypes
import app.player.actions.SetLiveEdgeOffsetToRealTime
import app.player.actions.SourceStateStore
import app.player.events.DeficiencyListener
import app.player.tracks.MediaSourceListener
import app.player.tracks.ProgressiveFactory
import app.player.tracks.SourceDrmSessionManagerProvider
import app.player.tracks.WrappedMediaSource
import app.smooth.SmoothFactory
import app.smooth.SmoothSource
import app.playback4.PlaybackSource
import app.source.SourceLiveConfigs
import app.playback4.SourceProvider
import app.source.tracks.DownloadQualityTranslator
import app.playback3.PlaybackUtils
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.media.TrackType
import com.bitmovin.player.api.offline.OfflineSourceConfig
import com.bitmovin.player.api.source.SourceType
import java.io.FileNotFoundException
import java.util.regex.Pattern

/**
 * Every dependency is fixed at construction, and sourceId selects the source that
 * createMediaSource builds, so an instance serves a single source.
 */
internal class MediaSourceBuilder(val sourceId: String,
                                  val playerConfig: PlayerConfig,
                                  val mainHandler: Handler,
                                  val sourceProvider: SourceProvider,
                                  val mediaSourceListener: MediaSourceListener,
                                  val dataSourceFactoryHolderProvider: TrackerConfig,
                                  val mediaSourceFactoryProvider: SourceFactoryDependencies,
                                  val subtitleMediaSourceFactory: SubtitleFactoryDependencies,
                                  val downloadQualityTranslator: DownloadQualityTranslator,
                                  val bitmovinLoadErrorHandlingPolicy: BitmovinLoadErrorHandlingPolicy,
                                  val subtitleParserFactory: SubtitleParser.Factory,
                                  val store: SourceStateStore) {

    /**
     * Produces the complete source for sourceId, subtitles included, using the given DRM provider.
     * The source must be a PlaybackSource: the unchecked cast below throws ClassCastException
     * otherwise.
     */
    @Throws(FileNotFoundException::class)
    fun createMediaSource(drmSessionManagerProvider: SourceDrmSessionManagerProvider): MediaSource {
        val source = sourceProvider.getSource(sourceId)
        val sourceCallback = SourceCallback(source)
        val requestCallback = com.google.firebase.crashlytics.internal.common.j_2(sourceCallback, 16)

        val playbackSource = source as PlaybackSource
        val eventEmitter = playbackSource.eventEmitter
        val eventCallback = CallbackFunction(eventEmitter, 17)
        val sourceConfig = playbackSource.config
        // Only the three manifest types get their own media type; progressive and any other type
        // map to Unknown, the same tag the segment and media factory uses below.
        val mediaType = when (sourceConfig.type) {
            SourceType.Dash -> SourceMediaType.ManifestDash
            SourceType.Hls -> SourceMediaType.ManifestHlsMaster
            SourceType.Smooth -> SourceMediaType.ManifestSmooth
            else -> SourceMediaType.Unknown
        }

        val dataSourceFactory = dataSourceFactoryHolderProvider.playerDataSourceFactory
        // All factories share the same network callbacks. One is tagged with the manifest type,
        // one is tagged Unknown for segments and media, and a third, for HLS only, is tagged as a
        // variant playlist.
        val mainSource = dataSourceFactory.createPlayerSource(mediaType, sourceConfig.networkConfig.callbacks, requestCallback, eventCallback)
        val unknownSource = dataSourceFactory.createPlayerSource(SourceMediaType.Unknown, sourceConfig.networkConfig.callbacks, requestCallback, eventCallback)
        // Non-HLS sources keep a null variant factory, and the offline branch below leaves it null
        // instead of wrapping it.
        val variantSource = if (sourceConfig.type == SourceType.Hls) {
            dataSourceFactory.createPlayerSource(
                SourceMediaType.ManifestHlsVariant,
                sourceConfig.networkConfig.callbacks,
                requestCallback,
                eventCallback
            )
        } else {
            null
        }

        val dataSourceFactoryHolder = DataSourceFactoryHolder()
        dataSourceFactoryHolder.manifestDataSourceFactory = mainSource
        dataSourceFactoryHolder.dataSourceFactory = unknownSource
        dataSourceFactoryHolder.hlsVariantDataSourceFactory = variantSource
        if (sourceConfig is OfflineSourceConfig) {
            // Offline playback reads all data through the download cache
            val cache = CacheProvider.getCache(dataSourceFactoryHolderProvider.context, sourceConfig.cacheDirectory)
            // All three factories are wrapped with the same cache instance before any media source
            // factory reads them, so the order of this block matters.
            dataSourceFactoryHolder.manifestDataSourceFactory =
                CachingDataSourceFactory.wrap(dataSourceFactoryHolder.manifestDataSourceFactory, cache, false)
            val hlsVariantSource = dataSourceFactoryHolder.hlsVariantDataSourceFactory
            dataSourceFactoryHolder.hlsVariantDataSourceFactory =
                if (hlsVariantSource != null) CachingDataSourceFactory.wrap(hlsVariantSource, cache, false) else null
            dataSourceFactoryHolder.dataSourceFactory =
                CachingDataSourceFactory.wrap(dataSourceFactoryHolder.dataSourceFactory, cache, false)
        }

        // Merges the source-level and player-level live configs; the resolved targetLatency feeds
        // the live edge dispatch and the timeline flag further down.
        val live = SourceLiveConfigs.resolveSourceLiveConfig(sourceConfig.liveConfig, playerConfig.liveConfig)

        // Each branch yields a configured MediaSource.Factory; the common settings after this when
        // apply to whichever one is chosen.
        val res: MediaSource.Factory = when (sourceConfig.type) {
            SourceType.Dash -> {
                val factoryDependencies = mediaSourceFactoryProvider
                var liveEdgeOffset = factoryDependencies.configService.playerConfig.tweaksConfig.dashLiveEdgeOffset
                // A negative tweak is treated as unset. For example, -1.0 falls back to the 5000
                // ms target, or to 100 ms when a target latency is configured.
                if (liveEdgeOffset != null && liveEdgeOffset < 0.0) {
                    liveEdgeOffset = null
                }
                val liveEdgeOffsetMs = if (liveEdgeOffset != null) PlaybackUtils.toMillis(liveEdgeOffset).toInt() else null

                val mediaSourceFactory = DashMediaSourceFactory(
                    DashChunkSourceFactory(
                        ExtractorFunction(1), 22,
                        dataSourceFactoryHolder.dataSourceFactory, false
                    ), dataSourceFactoryHolder.manifestDataSourceFactory
                )
                mediaSourceFactory.useManifestLiveOffset = true
                mediaSourceFactory.targetLiveOffsetMs = 5000
                mediaSourceFactory.baseUrlExclusionList = null
                // With a target latency in the dependencies' live config, the manifest offset is
                // ignored, the tweak or 100 ms becomes the target, and the time delegate is
                // installed; otherwise only the target changes, and only when a tweak is set.
                if (factoryDependencies.liveConfig.targetLatency != null) {
                    mediaSourceFactory.useManifestLiveOffset = false
                    mediaSourceFactory.targetLiveOffsetMs = liveEdgeOffsetMs ?: 100
                    mediaSourceFactory.timeDelegate = factoryDependencies.bitmovinDashMediaSourceTimeDelegate
                } else {
                    mediaSourceFactory.targetLiveOffsetMs = liveEdgeOffsetMs ?: 5000
                }
                mediaSourceFactory.manifestParser = DashManifestParser(CallbackFunction(factoryDependencies, 15))
                // The same loader factory and exclusion list come from the shared dependencies;
                // DASH, HLS and Smooth all use this loader factory.
                mediaSourceFactory.setCompositeSequenceableLoaderFactory(factoryDependencies.loaderFactory)
                mediaSourceFactory.baseUrlExclusionList = factoryDependencies.baseUrlExclusionList
                mediaSourceFactory
            }
            SourceType.Hls -> {
                val factoryDependencies = mediaSourceFactoryProvider
                // Segments and media playlists load through the Unknown-tagged factory. The
                // variant-tagged factory is reached only through the provider callback bound to
                // the holder, and by then the holder already has its final, possibly cached,
                // factories.
                val mediaSourceFactory = HlsMediaSourceFactory(
                    HlsDataSourceFactory(dataSourceFactoryHolder.dataSourceFactory, 1)
                )
                mediaSourceFactory.allowChunklessPreparation = true
                val configService = factoryDependencies.configService
                // Session keys, caption format exposure, chunkless preparation, extractor probing
                // and the playlist tracker all come from the tweaks config.
                val tweaks = configService.playerConfig.tweaksConfig
                mediaSourceFactory.useSessionKeys = tweaks.useSessionKeys
                mediaSourceFactory.exposeCaptionFormats = tweaks.exposeCaptionFormats
                mediaSourceFactory.allowChunklessPreparation = tweaks.allowChunklessPreparation
                mediaSourceFactory.extractorFactory = ProbingHlsExtractorFactory(tweaks.probeFirst)
                mediaSourceFactory.playlistTracker = configService.playerConfig.tweaksConfig.playlistTracker
                mediaSourceFactory.setCompositeSequenceableLoaderFactory(factoryDependencies.loaderFactory)
                mediaSourceFactory.variantDataSourceProvider = CallbackFunction(dataSourceFactoryHolder, 14)
                mediaSourceFactory.mediaTypeMapper = MediaTypeMapper(3)
                mediaSourceFactory
            }
            SourceType.Smooth -> {
                val factoryDependencies = mediaSourceFactoryProvider
                // Smooth chunks use the Unknown-tagged factory, while the manifest uses the
                // manifest-tagged one.
                val manifestFactory = SmoothFactory(dataSourceFactoryHolder.dataSourceFactory)
                val mediaSourceFactory = SmoothSource(manifestFactory, dataSourceFactoryHolder.manifestDataSourceFactory)
                mediaSourceFactory.setCompositeSequenceableLoaderFactory(factoryDependencies.loaderFactory)
                // Reads the player-level live edge offset; a negative value leaves the factory's
                // own presentation delay untouched.
                val liveEdgeOffset = factoryDependencies.configService.playerConfig.liveConfig.liveEdgeOffset
                if (liveEdgeOffset >= 0.0) {
                    mediaSourceFactory.livePresentationDelayMs = PlaybackUtils.toMillis(liveEdgeOffset)
                }
                mediaSourceFactory
            }
            SourceType.Progressive -> {
                // The prefix check is case-sensitive, and the RTP factory receives none of the
                // data source factories built above.
                if (sourceConfig.url.startsWith("rtp://")) {
                    RtpMediaSourceFactory.create()
                } else {
                    val config = playerConfig
                    val extractorsFactory = DefaultExtractorsFactory()
                    extractorsFactory.setConstantBitrateSeekingEnabled(config.tweaksConfig.enableConstantBitrateSeeking)
                    ProgressiveFactory(dataSourceFactoryHolder.dataSourceFactory, extractorsFactory)
                }
            }
        }

        // Applied to every branch, so RTP and progressive sources get the same DRM provider,
        // subtitle parser factory and load error policy as adaptive ones.
        res.experimentalParseSubtitlesDuringExtraction(playerConfig.tweaksConfig.parseSubtitlesDuringExtraction)
        res.setDrmSessionManagerProvider(drmSessionManagerProvider)
        res.setSubtitleParserFactory(subtitleParserFactory)
        res.setLoadErrorHandlingPolicy(bitmovinLoadErrorHandlingPolicy)

        // Offline sources may be restricted to the tracks that were downloaded
        val streamKeys: List<StreamKey>?
        if (sourceConfig is OfflineSourceConfig && sourceConfig.restrictToDownloadedTracks) {
            // Reads the saved state of every offline track type and keeps only entries whose key
            // is a StreamKey; a null list means the media item is not restricted.
            val trackStates = TrackStateReader(sourceConfig.trackStateFile, 6).read(*OfflineTrackTypes.all)
            streamKeys = trackStates.filter { it.key is StreamKey }.map { it.key as StreamKey }
        } else {
            streamKeys = null
        }

        val mediaItemBuilder = PlaybackUtils.buildMediaItem(sourceConfig, streamKeys, playerConfig)
        // The tag is set before build, so the created media source carries the playback source's
        // tag.
        mediaItemBuilder.setTag(playbackSource.tag)
        val mediaSource = res.createMediaSource(mediaItemBuilder.build())

        // Dispatched on every build, even with a null target latency when neither live config sets
        // one.
        store.dispatcher.dispatch(SetLiveEdgeOffsetToRealTime(sourceId, live.targetLatency))
        // Listeners are attached only after creation. DRM events go to the deficiency listener and
        // source events go to the download quality translator, both on the main handler.
        mediaSource.addDrmEventListener(mainHandler, DeficiencyListener(playbackSource.eventEmitter))
        mediaSource.addEventListener(mainHandler, downloadQualityTranslator)

        val listener = mediaSourceListener
        val sourceOptions = sourceConfig.options
        val isTargetLatencyUnset = live.targetLatency == null
        val wrappedSourceHolder = WrappedMediaSourceHolder(mediaSource, listener)
        // This function turns a Timeline into a SourceOptionsTimeline that carries the source
        // options and whether the resolved target latency is missing.
        val timelineFunction = SourceDescriptorFunction(sourceOptions, isTargetLatencyUnset)
        val wrappedSource = WrappedMediaSource(mediaSource, wrappedSourceHolder, listener, timelineFunction)

        val subtitleDependencies = subtitleMediaSourceFactory
        val tracks = sourceConfig.subtitleTracks
        val subtitleDataSourceFactory = dataSourceFactoryHolder.dataSourceFactory
        val parseSubtitlesDuringExtraction = playerConfig.tweaksConfig.parseSubtitlesDuringExtraction

        // Holds format and source pairs in track order; the formats go to the listener and the
        // sources are merged.
        val subtitleSources = ArrayList<Pair<Format, MediaSource>>()
        for (track in tracks) {
            var subtitleSource: Pair<Format, MediaSource>? = null
            // Non-text tracks, and text tracks with a null or empty URL, are skipped silently,
            // with no deficiency event.
            if (track.type == TrackType.Text) {
                val url = track.url
                if (url != null && url.length != 0) {
                    var mimeType = track.mimeType
                    // An explicit MIME type is used as it is; only a missing one triggers guessing
                    // from the URL.
                    if (mimeType == null) {
                        // Guess the subtitle format from the file extension
                        val vttPattern = Pattern.compile("\\.vtt($|\\?.*$)", 2)
                        val ssaPattern = Pattern.compile("\\.ssa($|\\?.*$)", 2)
                        val ttmlPattern = Pattern.compile("\\.(ttml|xml)($|\\?.*$)", 2)
                        mimeType = if (vttPattern.matcher(url).find()) {
                            "text/vtt"
                        } else if (ssaPattern.matcher(url).find()) {
                            "text/x-ssa"
                        } else if (ttmlPattern.matcher(url).find()) {
                            "application/ttml+xml"
                        } else {
                            null
                        }
                    }
                    val subtitle = if (mimeType != null) {
                        val uri: Uri = Uri.parse(url)
                        MediaItem.SubtitleConfiguration.Builder(uri)
                            .setId(track.id)
                            .setMimeType(mimeType)
                            .setLanguage(track.language)
                            .setLabel(track.label)
                            .setSelectionFlags(if (track.isDefault) 1 else 4)
                            .setRoleFlags(if (track.isForced) 1048576 else 128)
                            .build()
                    } else {
                        null
                    }

                    if (subtitle != null) {
                        // This Format is used for the renderer check, the parser and the
                        // listener's format list, so all three see the same MIME type, language
                        // and flags.
                        val format = Format.Builder()
                            .setSampleMimeType(subtitle.mimeType)
                            .setLanguage(subtitle.language)
                            .setSelectionFlags(subtitle.selectionFlags)
                            .setRoleFlags(subtitle.roleFlags)
                            .setLabel(subtitle.label)
                            .setId(subtitle.id)
                            .build()

                        val playerWrapper = subtitleDependencies.exoPlayer
                        val rendererCount = playerWrapper.rendererCount
                        // The first passing renderer ends the loop, so each track yields at most
                        // one source.
                        for (index in 0 until rendererCount) {
                            // A text renderer (type 3) that handles the format (support level 4)
                            if (playerWrapper.getRendererType(index) == 3 &&
                                RendererCapabilities.getFormatSupport(playerWrapper.rendererCapabilities[index].supportsFormat(format)) >= 4
                            ) {
                                // When the parser factory rejects the format, the search stops at
                                // this renderer without trying any others, and the track is
                                // reported below.
                                if (!subtitleParserFactory.supportsFormat(format)) {
                                    break
                                }
                                // With parsing during extraction, a progressive source runs a
                                // single SubtitleExtractor built from the parser; otherwise
                                // SubtitleMediaSource loads the file. Both use the Unknown-tagged
                                // or cached factory and the shared error policy.
                                val subtitleMediaSource: MediaSource = if (parseSubtitlesDuringExtraction) {
                                    val subtitleExtractor = SubtitleExtractor(subtitleParserFactory.create(format), format)
                                    val factory = ProgressiveMediaSource.Factory(
                                        subtitleDataSourceFactory,
                                        ExtractorsFactory { arrayOf<Extractor>(subtitleExtractor) }
                                    )
                                    factory.setLoadErrorHandlingPolicy(bitmovinLoadErrorHandlingPolicy)
                                    val subtitleUrl = subtitle.uri.toString()
                                    factory.createMediaSource(MediaItem.fromUri(subtitleUrl))
                                } else {
                                    SubtitleMediaSource(subtitle, subtitleDataSourceFactory, bitmovinLoadErrorHandlingPolicy)
                                }
                                subtitleSource = Pair(format, subtitleMediaSource)
                                break
                            }
                        }
                    }
                    // Reached when the MIME type is missing or cannot be guessed, when no text
                    // renderer can handle the format, or when the parser rejects it. The URL is
                    // emitted and the track is dropped.
                    if (subtitleSource == null) {
                        subtitleDependencies.deficiencyService.emit(PlayerErrorCode.UnsupportedCodecOrFormat, url)
                    }
                }
            }
            if (subtitleSource != null) {
                subtitleSources.add(subtitleSource)
            }
        }

        // The listener's formats are replaced on every build and become an empty list when no
        // subtitle survives.
        mediaSourceListener.subtitleFormats = subtitleSources.map { it.first }
        val subtitleMediaSources = subtitleSources.map { it.second }
        // Without subtitles the wrapped source is returned unmerged; otherwise it is the first
        // child of the merge, followed by the subtitles in track order.
        if (subtitleMediaSources.isEmpty()) {
            return wrappedSource
        }
        return MergingMediaSource(wrappedSource, *subtitleMediaSources.toTypedArray())
    }
}
