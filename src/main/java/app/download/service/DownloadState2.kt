/*
 * Holds one download's content, track, status and progress as an immutable value with
 * field-by-field equality.
 */
package app.download.service

import com.bitmovin.player.offline.OfflineContent
import status.DownloadStatus

class DownloadState2(
    val offlineContent: OfflineContent,
    val trackIdentifier: String,
    val state: DownloadStatus,
    val downloadedPercentage: Float,
    val downloadedBytes: Long,
) {
    /**
     * The percentage is compared with Float.compareTo, so NaN equals NaN while 0.0 and -0.0
     * differ. This matches Float.hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DownloadState2) return false
        val other_ = other as DownloadState2
        return offlineContent == other_.offlineContent &&
            trackIdentifier == other_.trackIdentifier &&
            state == other_.state &&
            downloadedPercentage.compareTo(other_.downloadedPercentage) == 0 &&
            downloadedBytes == other_.downloadedBytes
    }

    /**
     * Combines the same five fields in the same order as equals with multiplier 31, so equal
     * states hash alike.
     */
    override fun hashCode(): Int {
        var result = offlineContent.hashCode()
        result = result * 31 + trackIdentifier.hashCode()
        result = result * 31 + state.hashCode()
        result = result * 31 + downloadedPercentage.hashCode()
        result = result * 31 + downloadedBytes.hashCode()
        return result
    }

    /**
     * Renders all five fields in declaration order inside parentheses.
     */
    override fun toString(): String = buildString {
        append("BitmovinDownloadState(offlineContent=")
        append(offlineContent)
        append(", trackIdentifier=")
        append(trackIdentifier)
        append(", state=")
        append(state)
        append(", downloadedPercentage=")
        append(downloadedPercentage)
        append(", downloadedBytes=")
        append(downloadedBytes)
        append(')')
    }
}
