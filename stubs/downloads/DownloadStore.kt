package downloads

import androidx.media3.common.C
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadRequest
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/**
 * Stand-in for the offline download engine's index of downloads (the player SDK's download manager and
 * service are not served): the downloads asked for, by id, for the life of the process. This host fetches
 * nothing, so a request is kept as a completed download of its own stream.
 */
object DownloadStore {
    val downloads = MutableStateFlow<Map<String, Download>>(emptyMap())

    fun add(request: DownloadRequest) = downloads.update {
        val now = System.currentTimeMillis()
        it + (request.id to Download(request, Download.STATE_COMPLETED, now, now, C.LENGTH_UNSET.toLong(), Download.STOP_REASON_NONE, Download.FAILURE_REASON_NONE))
    }

    fun remove(id: String) = downloads.update { it - id }
}
