package app1001.common.domain.model

import app1001.common.domain.model.download.DownloadState

/**
 * A playable asset (movie, show, episode, trailer, channel, programme, cast item): Asset plus the
 * credits, streaming details, watch progress and download state.
 */
sealed class MediaAsset : Asset {
    abstract val directors: List<String>
    abstract val country: String
    abstract val producers: List<String>
    abstract val provider: String
    abstract val casts: List<String>
    abstract val genres: List<Genre>
    abstract val parentalRatings: List<ParentalRating>
    abstract val publishDate: Long
    abstract val publishDateRaw: String
    abstract val media: String
    abstract val duration: Long
    abstract var progressInSeconds: Int
    abstract val downloadProgress: Float
    abstract val state: DownloadState
    abstract val downloadBytes: Long
    abstract val downloadPath: String
    abstract val externalId: String
    abstract val hlsStreamingDetails: StreamDetails?
    abstract val mpegStreamingDetails: MpegStreamDetails?
    abstract val drmDisabled: Boolean

    /**
     * Share of the asset watched, from 0 to 1; duration and progress are both in seconds, and an
     * asset without a duration counts as unwatched.
     */
    val watchedProgress: Float
        get() = if (duration > 0) progressInSeconds.toFloat() / duration else 0f

    companion object {
        /** Written from its callers (programme and show Play actions): the asset asks a consent code before it plays. */
        fun hasRequiredConsent(asset: MediaAsset?) = !asset?.requiredConsentCode.isNullOrEmpty()
    }
}
