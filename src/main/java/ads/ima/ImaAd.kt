/*
 * Describes one ad with its duration and an optional count. Its ids, tags and durations go to
 * BaseAdItem, and it exposes a tracker list.
 */
package ads.ima

import ad.TrackableSource
import app.advertising.SourceInfo
import app.source.CountedSource

/**
 * Contains more information about the current ad.
 */
internal class ImaAd(
    id: String,
    override val duration: Double,
    maxDuration: Double?,
    fallbackTags: Array<SourceInfo>,
    position: String,
    minDuration: Double?,
    tag: SourceInfo,
    override val count: Int?,
) : BaseAdItem(minDuration, maxDuration, id, position, tag, fallbackTags), CountedSource, TrackableSource {
    /**
     * With element type Nothing this list can never hold an element, so trackers is always empty.
     */
    override val trackers: List<Nothing> = mutableListOf()
}
