/*
 * Chooses and builds the downloader for one offline download request. WebVTT requests get a
 * ThumbnailDownloader that writes into the content's thumb folder. Other requests are classified
 * by ContentTypes.inferType from their URI and MIME type. Types 0, 1 and 2 are built by reflection
 * from DownloaderFactory.constructors, type 4 becomes a SourceDownloader, and any other type is
 * rejected. Each non-thumbnail downloader gets a MediaSpec built from the request, plus the
 * factory's dependencies and executor.
 */
package offline.download

import android.net.Uri
import androidx.media3.exoplayer.offline.DownloadRequest
import com.bitmovin.player.offline.OfflineContent
import com.google.common.collect.ImmutableList
import com.google.common.collect.ImmutableMap
import java.io.File
import java.lang.reflect.Constructor
import java.util.ArrayList
import java.util.Collections
import java.util.concurrent.ThreadPoolExecutor
import media.cache.CacheStore
import media.clip.Builder
import media.item.DataSourceFactoryHolder
import media.item.Defaults
import media.item.ExtractorFactory
import media.item.Flags
import media.item.ItemBuilder
import media.item.MediaSpec
import media.item.RequestConfig
import media.live.Policy
import media.offline.DownloaderFactory
import media.offline.Phase
import media.offline.SourceDownloader
import media.upstream.UpstreamFactory
import media.util.ContentTypes
import offline.cache.SourceFactory
import offline.content.getContentPath
import offline.thumbnail.ThumbnailDownloader
import app.fragment.helpers.FragmentUtils

internal class OfflineDownloaderFactory(private val offlineContent: OfflineContent, cache: CacheStore, upstreamFactory: UpstreamFactory, executor: ThreadPoolExecutor) : DownloaderFactory(SourceFactory.create(upstreamFactory, cache, false), executor) {
    /**
     * Never returns null. Unsupported types throw IllegalArgumentException. A missing constructor
     * or a failing reflective call throws IllegalStateException, and the latter keeps the cause.
     */
    fun createDownloader2(request: DownloadRequest): Phase {
        val mimeType = request.mimeType
        val isVtt = mimeType == "text/vtt"
        val dependencies = this.dependencies
        val uri: Uri? = request.uri
        if (isVtt) {
            val contentPath =
                this.offlineContent.getContentPath()
            // For a content path /x the file is /x/thumb/thumb.vtt, the same path for every VTT
            // request of that content.
            val thumbDir = File(contentPath, "thumb")
            val thumbFile = File(thumbDir, "thumb.vtt")
            return ThumbnailDownloader(uri, thumbFile, dependencies)
        }
        val contentType = ContentTypes.inferType(uri, mimeType)
        val threadPool = this.executor
        val downloader: Phase
        // Types 0, 1 and 2 take the reflective branch below, and only 4 is handled here, so a type
        // such as 3 ends in IllegalArgumentException.
        if (contentType != 0 && contentType != 1 && contentType != 2) {
            if (contentType != 4) {
                val message = FragmentUtils.appendInt(contentType, "Unsupported type: ")
                throw IllegalArgumentException(message)
            }
            val dataSourceFactory = Builder()
            ImmutableMap.of<Any, Any>()
            ImmutableList.of<Any>()
            // The request's stream keys are not used on this path; the config always gets an empty
            // key list.
            val streamKeys = Collections.emptyList<Any>()
            val subtitles = ImmutableList.of<Any>()
            val policy = Policy()
            val defaults: Defaults = Defaults.EMPTY
            // Without a URI, the MediaSpec carries no request config.
            val requestConfig: RequestConfig? = if (uri != null) {
                RequestConfig(
                    uri,
                    null,
                    null,
                    streamKeys,
                    request.customCacheKey,
                    subtitles,
                    null,
                    -9223372036854775807L
                )
            } else {
                null
            }
            val mediaSpec = MediaSpec(
                "",
                DataSourceFactoryHolder(dataSourceFactory),
                requestConfig,
                ExtractorFactory(policy),
                Flags.EMPTY,
                defaults
            )
            downloader = SourceDownloader(
                mediaSpec,
                dependencies,
                threadPool
            )
        } else {
            val constructor =
                DownloaderFactory.constructors.get(
                    contentType
                ) as Constructor<*>?
            if (constructor == null) {
                val message =
                    FragmentUtils.appendInt(
                        contentType,
                        "Module missing for content type "
                    )
                throw IllegalStateException(message)
            }
            val dataSourceFactory = Builder()
            ItemBuilder()
            val list = Collections.emptyList<Any>()
            val subtitles = ImmutableList.of<Any>()
            val policy = Policy()
            val defaults: Defaults =
                Defaults.EMPTY
            val keys =
                request.streamKeys
            // Non-empty keys are copied into an unmodifiable list, so later changes to the
            // request's list do not reach the downloader. Null or empty keys become an empty list.
            val streamKeys: List<Any> = if (keys != null && keys.isEmpty() == false) {
                Collections.unmodifiableList(
                    ArrayList<Any>(
                        keys
                    )
                )
            } else {
                Collections.emptyList()
            }
            val requestConfig: RequestConfig? = if (uri != null) {
                RequestConfig(
                    uri,
                    null,
                    null,
                    streamKeys,
                    request.customCacheKey,
                    subtitles,
                    null,
                    -9223372036854775807L
                )
            } else {
                null
            }
            // The constructor is invoked with exactly (MediaSpec, dependencies, executor), so each
            // registered constructor must accept those three in this order.
            val args = arrayOfNulls<Any>(3)
            args[0] = MediaSpec(
                "",
                DataSourceFactoryHolder(dataSourceFactory),
                requestConfig,
                ExtractorFactory(policy),
                Flags.EMPTY,
                defaults
            )
            args[1] = dependencies
            args[2] = threadPool
            try {
                // Any exception from the constructor call or the cast to Phase is rewrapped with
                // the content type in the message.
                downloader = constructor.newInstance(*args) as Phase
            } catch (e: Exception) {
                val message =
                    FragmentUtils.appendInt(
                        contentType,
                        "Failed to instantiate downloader for content type "
                    )
                throw IllegalStateException(message, e)
            }
        }
        return downloader
    }
}
