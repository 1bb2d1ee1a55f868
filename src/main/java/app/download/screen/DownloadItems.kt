/*
 * Packs an asset's details as JSON into its download request and unpacks them into list items;
 * downloadItems streams those items from the download service's manager. Both ends must use the
 * same DownloadContent JSON shape.
 */
package app.download.screen

import android.content.Context
import android.net.Uri
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloadRequest
import app1001.common.domain.model.Episode
import app1001.common.domain.model.MediaAsset
import app1001.common.domain.model.download.DownloadContent
import app1001.common.domain.model.download.DownloadItem
import app1001.common.domain.model.download.DownloadItemEpisode
import app1001.common.domain.model.download.DownloadItemMovie
import app1001.common.domain.model.download.DownloadState
import com.bitmovin.player.offline.service.BitmovinDownloadService
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

/** The offline engine's request for the asset: its stream, and its details as a [DownloadContent] (what the downloads list shows). */
fun MediaAsset.downloadRequest(): DownloadRequest {
    // Only an Episode has show, season and episode values; any other asset gets an empty show id
    // and zeros, and toItem reads that empty show id as a movie.
    val episode = this as? Episode
    val content = DownloadContent(id, title, description, images.firstOrNull()?.url.orEmpty(), episode?.showId.orEmpty(),
        seasonNumber = episode?.seasonNumber ?: 0, episodeNumber = episode?.episodeNumber ?: 0, duration = duration)
    return DownloadRequest.Builder(id, Uri.parse(media)).setData(Json.encodeToString(content).toByteArray()).build()
}

/** The downloads list's item for one of the engine's downloads, from the [DownloadContent] its request carries. */
fun Download.toItem(): DownloadItem {
    // request.data must hold JSON written by downloadRequest; other bytes make decoding throw.
    val c = Json.decodeFromString<DownloadContent>(String(request.data))
    val state = when (state) {
        Download.STATE_QUEUED -> DownloadState.Queued
        Download.STATE_DOWNLOADING -> DownloadState.Downloading
        Download.STATE_STOPPED -> DownloadState.Paused
        Download.STATE_FAILED -> DownloadState.Failed
        Download.STATE_COMPLETED -> DownloadState.Completed
        else -> DownloadState.Idle
    }
    val path = request.uri.toString()
    // An empty show id gives a movie item; any other show id gives an episode item.
    return if (c.showId.isEmpty()) DownloadItemMovie(c.id, c.title, c.description, c.duration, c.imageUrl, percentDownloaded, state, bytesDownloaded, path, false, "", false)
    else DownloadItemEpisode(c.id, c.title, c.description, c.imageUrl, c.duration, percentDownloaded, state, bytesDownloaded, path, false,
        c.showId, c.showTitle, c.showDescription, c.showImageUrl, c.seasonNumber, c.episodeNumber, false, "")
}

/** The download service's downloads by id, as the downloads list's items: now, again on each change of one, and each second while one is downloading (its progress changes no state). */
fun Context.downloadItems(): Flow<Map<String, DownloadItem>> = callbackFlow {
    val manager = BitmovinDownloadService.downloadManager(this@downloadItems)
    // Stored downloads go in first and current ones after, so for an id found in both, the current
    // download replaces the stored one. use closes the cursor.
    val send = { trySend(buildMap { manager.downloadIndex.getDownloads().use { while (it.moveToNext()) put(it.download.request.id, it.download.toItem()) }
        manager.currentDownloads.forEach { put(it.request.id, it.toItem()) } }) }
    val listener = object : DownloadManager.Listener {
        override fun onDownloadChanged(downloadManager: DownloadManager, download: Download, finalException: Exception?) { send() }
        override fun onDownloadRemoved(downloadManager: DownloadManager, download: Download) { send() }
    }
    manager.addListener(listener)
    send()
    // Runs in the flow's scope, so it stops when collection ends; a download that moves from 40%
    // to 41% without a state change still reaches the list within a second.
    launch { while (true) { delay(1000); if (manager.currentDownloads.any { it.state == Download.STATE_DOWNLOADING }) send() } }
    // Keeps the flow open until the collector cancels, then removes the listener.
    awaitClose { manager.removeListener(listener) }
}
