package ad

/**
 * Internal representation of an ad.
 *
 * @property sources The sources of the ad.
 *
 * @property position Position where the ad will be played.
 *
 * @property replaceContentDuration The time which should be replaced.
 *
 * @property preloadOffset The offset before the start time [position] of the ad at which the ad should be preloaded. Default is 0.0.
 *
 * @property discardAfterPlayback If true, the ad will be discarded after playback.
 *
 * @property playOnSeekedOver If true, the ad will be played if the position of the ad is seeked over.
 *
 * @property skipPolicy Skip policy for this ad.
 */
data class InternalAdItem(
    val sources: List<Any>,
    val position: String,
    val replaceContentDuration: Double? = 0.0,
    val preloadOffset: Double = 0.0,
    val discardAfterPlayback: Boolean = true,
    val playOnSeekedOver: Boolean = true,
    val skipPolicy: SkipPolicy? = null
)
