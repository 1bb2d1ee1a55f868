/*
 * Acquires, renews or releases an offline Widevine license for one downloaded content item, and
 * runs as a Runnable through run(). acquireDrmLicense reads the stored track states and the ".drm"
 * license file from the content folder. It then picks a path from three facts: whether any tracks
 * remain, whether a stored license exists, and whether its durations are both Long.MAX_VALUE. When
 * a new license is needed it calls fetchManifestAndLicense, which loads the DASH, HLS or Smooth
 * manifest to find a format with Widevine init data, downloads a license for it and writes the
 * result back through the same TaggedHolder. run reports the boolean result, or maps a thrown
 * exception to an error category, through the analytics client.
 */
package app.media

import android.net.Uri
import android.util.Base64
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.StreamKey
import androidx.media3.common.util.Util
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSourceInputStream
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.StatsDataSource
import androidx.media3.exoplayer.dash.DashUtil
import androidx.media3.exoplayer.dash.manifest.DashManifest
import androidx.media3.exoplayer.drm.DrmSession
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.media3.exoplayer.drm.OfflineLicenseHelper
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.smoothstreaming.manifest.SsManifest
import androidx.media3.exoplayer.source.LoadEventInfo
import androidx.media3.exoplayer.upstream.ParsingLoadable
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.drm.DrmConfig
import com.bitmovin.player.api.drm.WidevineConfig
import com.bitmovin.player.api.source.SourceType
import com.bitmovin.player.offline.OfflineContent
import app.callbacks.OfflineCallbacks
import app.core2.TaggedHolder
import app.dash.ConfiguredDashManifestParser
import app.datasource.DataSourceFactories
import app.di2.AnalyticsClient
import app.dispatch.ErrorCategory
import app.dispatch.ErrorCode
import app.dispatch.FileErrorCategory
import app.dispatch.GeneralErrorCategory
import app.download.service.BaseDownloadService
import app.drm.DrmNotSupportedException
import app.hls.HlsDataSourceAdapter
import app.media.source.DataSourceFactory
import app.network.NetworkDataSourceFactory
import app.media.format.FormatDescriptor
import app.offline.download.OfflineContentFiles
import app.offline.download.TrackSelectionLoader
import app.playback3.HandlerFactory
import app.playback3.PlaybackUtils
import app.playback3.VrRendererHolder
import app.player.drm.DrmSourceFactory
import app.support2.AppCallbacks
import app.trackselection.TrackSelectorParameters
import app.util.DigestHolder
import java.io.DataInputStream
import java.io.File
import java.io.IOException

/**
 * keys narrows which track's format is used for the license; when null, DASH falls back to the
 * first period and HLS builds its media item with no key filter.
 */
class OfflineDrmTask(
    val offlineContent: OfflineContent, val userAgent: String,
    val keys: List<StreamKey>?, val licenseUrlCallback: AppCallbacks,
    downloadCompleteCallback: AppCallbacks,
    downloadErrorCallback: AppCallbacks,
    val sessionCallback: BaseDownloadService
) : Runnable {

    /**
     * When null, neither the license result nor any error is reported; both run and the HLS key
     * check test it before reporting.
     */
    var analyticsRequestListener: AnalyticsClient? = null

    fun acquireDrmLicense(): Boolean {
        // For HLS with an explicit key list, a list such as group indexes [1, 2] counts 0 keys of
        // group 0, so failure is reported and false returned before any file or network access; a
        // null list passes this check.
        if (offlineContent.sourceConfig.type == SourceType.Hls) {
            // with keys given, HLS needs at least one key of group 0
            val noKeyInFirstGroup: Boolean = keys != null && keys.count { it.groupIndex == 0 } == 0
            if (noKeyInFirstGroup) {
                if (analyticsRequestListener != null) {
                    AnalyticsClient.onLicenseResult(offlineContent.contentId, false)
                }
                return false
            }
        }

        // Only Widevine is handled; a missing DRM config or any other scheme returns false without
        // touching the stored files.
        val drmConfig = offlineContent.sourceConfig.drmConfig?.takeIf {
            it.uuid == WidevineConfig.UUID
        } ?: return false
        val contentFilesDir = DigestHolder(OfflineContentFiles.getTrackStateFile(offlineContent), 6)

        // An empty track list is treated below as all tracks having been removed from the content.
        val tracks =
            contentFilesDir.readTracks(*FormatDescriptor.TRACK_STATES)
        // The TaggedHolder around the ".drm" file is used both to read the stored license through
        // its storage and to write a new license or null.
        val drmFile = File(OfflineContentFiles.getContentFolderPath(offlineContent), ".drm")
        val offlineContentDrmFileDigest =
            TaggedHolder(drmFile)

        // read the stored offline license if there is one
        val offlineLicense: ByteArray? = if (!drmFile.exists()) {
            null
        } else {
            // Layout read here: an int version, an int byte length, then that many bytes of Base64
            // text decoded to the raw license; any version above 0 throws an IOException, which
            // run reports as a file error.
            DataInputStream((offlineContentDrmFileDigest.storage as DigestHolder).openRead()).use { drmFileInputStream ->
                val drmFileVersion = drmFileInputStream.readInt()
                if (drmFileVersion > 0) {
                    throw IOException("Unsupported drm file version: $drmFileVersion")
                }

                val licenseDataLength = drmFileInputStream.readInt()
                val licenseData = ByteArray(licenseDataLength)
                // A single read must fill the whole buffer, so a short read, such as 10 bytes
                // returned for a declared length of 12, is treated as an invalid file.
                if (licenseDataLength != drmFileInputStream.read(licenseData)) {
                    throw IOException("Invalid drm file")
                }

                Base64.decode(licenseData, Base64.DEFAULT)
            }
        }

        // With no tracks left the license file is cleared; true is returned only if a license had
        // been stored, so clearing when nothing was stored yields false.
        if (tracks.isEmpty()) {
            // no tracks left: drop the stored offline license
            offlineContentDrmFileDigest.write(null)
            if (offlineLicense != null) {
                return true
            }
        } else {
            // The content cache is looked up lazily, only on the paths that go to the network.
            val cacheLazy = lazy { OfflineContentFiles.getCache(offlineContent) }

            // No stored license, or an empty one: build a network data source with the user agent
            // and license URL callback, wrap it in the content cache when one exists, and return
            // whatever fetchManifestAndLicense returns.
            if (offlineLicense == null || offlineLicense.isEmpty()) {
                val cache = cacheLazy.value
                val dataSourceFactory: DataSource.Factory = NetworkDataSourceFactory(
                    null, { licenseUrlCallback },
                    DataSourceFactory(0).also {
                        it.userAgent = userAgent
                    }
                )
                return fetchManifestAndLicense(
                    drmConfig, offlineContentDrmFileDigest,
                    keys,
                    if (cache != null) DataSourceFactories.withCache(dataSourceFactory, cache, false) else dataSourceFactory
                )
            }

            // A helper created just for this query reads the remaining license and playback
            // durations, in seconds, from the stored license.
            val offlineLicenseExpiration: android.util.Pair<Long?, Long?> = PlaybackUtils.use(
                OfflineLicenseHelper.newWidevineInstance(
                    drmConfig.licenseUrl, false,
                    DataSourceFactory(0).also {
                        it.userAgent = userAgent
                    },
                    DrmSessionEventListener.EventDispatcher()
                )
            ) { helper -> helper.getLicenseDurationRemainingSec(offlineLicense) }

            // Only when both durations equal Long.MAX_VALUE does this flag become true; any other
            // pair, e.g. (3600, 600), goes on to renewal or replacement, while the flagged case
            // falls through to return false.
            val offlineLicenseExpired = offlineLicenseExpiration.first == Long.MAX_VALUE
                    && offlineLicenseExpiration.second == Long.MAX_VALUE

            if (offlineLicenseExpired.not()) {
                // Renewable licenses are renewed in place and the helper is released even if
                // renewal throws; the stored file is not rewritten on this path.
                if (drmConfig.isLicenseRenewable) {
                    val offlineLicenseHelper = DrmSourceFactory.createOfflineLicenseHelper(
                        drmConfig, userAgent, licenseUrlCallback
                    )
                    try {
                        offlineLicenseHelper.renewLicense(offlineLicense)
                    } finally {
                        offlineLicenseHelper.release()
                    }
                    return true
                }
                // For a non-renewable license the old license is released first. A
                // DrmSessionException from the server is only logged, so a fresh license is still
                // fetched, while any other exception propagates to run.
                try {
                    val offlineLicenseHelper = DrmSourceFactory.createOfflineLicenseHelper(
                        drmConfig, userAgent, licenseUrlCallback
                    )
                    try {
                        offlineLicenseHelper.releaseLicense(offlineLicense)
                    } finally {
                        offlineLicenseHelper.release()
                    }
                } catch (ex: DrmSession.DrmSessionException) {
                    ErrorCode.log(
                        "Releasing the DRM license failed. Please check if the DRM server is properly configured" +
                                " to support releasing acquired licenses Reason: ${ex.message}"
                    )
                    ex.printStackTrace()
                }
                val cache = cacheLazy.value
                val dataSourceFactory: DataSource.Factory = NetworkDataSourceFactory(
                    null, { licenseUrlCallback },
                    DataSourceFactory(0).also {
                        it.userAgent = userAgent
                    }
                )
                // The fetch result is ignored here; this path returns true as long as the fetch
                // does not throw.
                fetchManifestAndLicense(
                    drmConfig, offlineContentDrmFileDigest, keys,
                    if (cache != null) DataSourceFactories.withCache(dataSourceFactory, cache, false) else dataSourceFactory
                )
                return true
            }
        }
        return false
    }

    /**
     * Finds a format with DRM init data for the source type, downloads a Widevine license for it
     * and writes it to offlineLicenseFile. Only the first selected StreamKey is used. False is
     * returned only when no format is found; if the format has no Widevine scheme data, null is
     * written, clearing the stored license, and true is still returned.
     */
    @Throws(DrmNotSupportedException::class, IOException::class)
    fun fetchManifestAndLicense(
        drmConfig: DrmConfig, offlineLicenseFile: TaggedHolder,
        selectedTracks: List<StreamKey>?, delegate: DataSource.Factory
    ): Boolean {

        val sourceConfig = offlineContent.sourceConfig
        var offlineLicense: ByteArray? = null
        val trackKey = selectedTracks?.firstOrNull()
        val trackFormat: Format?
        val sourceType = sourceConfig.type
        val sourceUrl = sourceConfig.url

        // The manifest is read through a StatsDataSource with gzip allowed, and the stream is
        // closed even if parsing throws; a null parse result or a non-DASH manifest throws at the
        // cast.
        when (sourceType) {
            SourceType.Dash -> {
                val dataSource = delegate.createDataSource()
                val parser: ParsingLoadable.Parser<*> = ConfiguredDashManifestParser(licenseUrlCallback)
                val uri = Uri.parse(sourceUrl)
                val dataSpec = DataSpec.Builder().setUri(uri).setFlags(DataSpec.FLAG_ALLOW_GZIP).build()
                val statsDataSource = StatsDataSource(dataSource)
                LoadEventInfo.getNewId()
                statsDataSource.resetBytesRead()
                val inputStream = DataSourceInputStream(statsDataSource, dataSpec)
                val manifest = try {
                    inputStream.open()
                    parser.parse(statsDataSource.uri!!, inputStream)
                } finally {
                    Util.closeQuietly(inputStream)
                }!! as DashManifest
                // With a track key, its period, group and stream indexes pick one representation,
                // e.g. (0, 1, 2) is the third representation of the second adaptation set of
                // period 0, and an out-of-range index throws. The format loaded from a media
                // sample is merged with the manifest format, or the manifest format is used alone
                // when none loads.
                if (trackKey != null) {
                    val representation = manifest.getPeriod(trackKey.periodIndex)
                        .adaptationSets[trackKey.groupIndex].representations[trackKey.streamIndex]
                    val sampleFormat = DashUtil.loadSampleFormat(
                        delegate.createDataSource(),
                        manifest.getPeriod(trackKey.periodIndex).adaptationSets[trackKey.groupIndex].type,
                        representation
                    )
                    trackFormat = if (sampleFormat != null) {
                        sampleFormat.withManifestFormatInfo(representation.format)
                    } else {
                        representation.format
                    }
                } else {
                    // Without a key, the format carrying DRM init data is loaded from the first
                    // period.
                    trackFormat = DashUtil.loadFormatWithDrmInitData(
                        delegate.createDataSource(), manifest.getPeriod(0)
                    )
                }
            }
            SourceType.Hls -> {
                // Only the first key is passed to the media item, so the prepared tracks are
                // limited to that selection.
                val selectedKeys = trackKey?.let { listOf(it) }
                val formatSelector: (TrackSelectionLoader) -> Format? = { loader ->
                    loader.findDrmFormat()
                }

                val mediaItem = PlaybackUtils.createMediaItemBuilder(
                    sourceConfig, selectedKeys, PlayerConfig()
                ).build()

                // The loader is closed by use once the lambda returns; chunkless preparation is
                // disabled, so tracks are prepared by loading media before the loader's DRM format
                // is read.
                trackFormat = TrackSelectionLoader(HandlerFactory(), VrRendererHolder()).use { trackSelectionLoader ->
                    val hlsMediaSource =
                        HlsMediaSource.Factory(HlsDataSourceAdapter(delegate, 0)).run {
                            setAllowChunklessPreparation(false)
                            createMediaSource(mediaItem)
                        }

                    trackSelectionLoader.prepareTracks(
                        mediaItem, hlsMediaSource,
                        TrackSelectorParameters.DEFAULT_PARAMETERS,
                        OfflineContentFiles.loadErrorPolicy
                    )

                    formatSelector(trackSelectionLoader)
                }
            }
            SourceType.Smooth -> {
                val dataSource = delegate.createDataSource()
                // The Smooth manifest is loaded the same way as DASH; the first format, across all
                // stream elements, that carries DRM init data is used, and the selected key is not
                // applied.
                val parser: ParsingLoadable.Parser<*> = TaggedHolder(20)
                val uri = Uri.parse(sourceUrl)
                val dataSpec = DataSpec.Builder().setUri(uri).setFlags(DataSpec.FLAG_ALLOW_GZIP).build()
                val statsDataSource = StatsDataSource(dataSource)
                LoadEventInfo.getNewId()
                statsDataSource.resetBytesRead()
                val inputStream = DataSourceInputStream(statsDataSource, dataSpec)
                val manifest = try {
                    inputStream.open()
                    parser.parse(statsDataSource.uri!!, inputStream)
                } finally {
                    Util.closeQuietly(inputStream)
                }!! as SsManifest
                trackFormat = manifest.streamElements.flatMap { streamElement ->
                    streamElement.formats.asList()
                }.find {
                    it.drmInitData != null
                }
            }
            else -> trackFormat = null
        }

        // Unsupported source types and sources without a DRM format end here without writing the
        // license file.
        if (trackFormat == null) {
            return false
        }

        // acquire the DRM license and store the offline copy
        trackFormat.drmInitData?.let { drmInitData ->
            (0 until drmInitData.schemeDataCount).map { index ->
                drmInitData.get(index)
            }.firstOrNull {
                // Scheme data entries are scanned in order and the first Widevine entry wins; a
                // format with no init data or no Widevine entry leaves offlineLicense null.
                it.matches(C.WIDEVINE_UUID)
            }?.let {
                // Each download uses a fresh helper, released even if the download throws, so the
                // exception reaches the caller only after the helper is freed.
                val offlineLicenseHelper = DrmSourceFactory.createOfflineLicenseHelper(
                    drmConfig, userAgent, licenseUrlCallback
                )
                try {
                    offlineLicense = offlineLicenseHelper.downloadLicense(trackFormat)
                } finally {
                    offlineLicenseHelper.release()
                }
            }
        }
        // Writes the downloaded license, or null when none was downloaded.
        offlineLicenseFile.write(offlineLicense)
        return true
    }

    /**
     * Runs the whole acquisition and catches every exception here, so nothing is thrown to the
     * executing thread.
     */
    override fun run() {
        try {
            val isSuccessfulLicenseAcquisition = acquireDrmLicense()
            if (analyticsRequestListener != null) {
                AnalyticsClient.onLicenseResult(
                    offlineContent.contentId, isSuccessfulLicenseAcquisition
                )
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            // Errors are reported only when a listener is set. DrmSessionException extends
            // IOException in Media3, so it must be matched first to get the DRM category. Other
            // IOExceptions are reported as file access denied, DrmNotSupportedException as
            // unsupported, and anything else as general.
            analyticsRequestListener?.let { analyticsRequestListener: AnalyticsClient ->
                val errorPair = when (ex) {
                    is DrmSession.DrmSessionException -> {
                        Pair(ErrorCategory.DrmGeneral, arrayOf(ex.message ?: ""))
                    }
                    is IOException -> {
                        Pair(FileErrorCategory.FileAccessDenied, arrayOf(ex.message ?: ""))
                    }
                    is DrmNotSupportedException -> {
                        Pair(ErrorCategory.DrmUnsupported, emptyArray<String>())
                    }
                    else ->
                        Pair(GeneralErrorCategory.General, emptyArray<String>())
                }
                (analyticsRequestListener.callbacks as OfflineCallbacks).errorCallback.invoke(
                    offlineContent.contentId, errorPair.first, errorPair.second
                )
            }
        }
    }

}
