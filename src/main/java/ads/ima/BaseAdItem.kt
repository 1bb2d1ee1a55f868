/*
 * Describes an ad source either from explicit values or from a scheduled ad item. The
 * scheduled-item constructor takes the max duration from replaceContentDuration and leaves the min
 * duration null. It picks sources[loadCount] as the tag and every later source as a fallback. For
 * example, with 4 sources and loadCount 1, the tag is sources[1] and takeLast(4-1-1=2) yields
 * sources[2] and sources[3].
 */
package ads.ima

import ads.ScheduledAdItem
import app.advertising.AdTagType
import app.advertising.SourceInfo
import app.source.ExtendedSource
import java.util.UUID

/**
 * Provides information based on [ScheduledAdItem].
 */
internal open class BaseAdItem(
    val minDuration: Double? = null,
    val maxDuration: Double? = null,
    val id: String,
    override val position: String,
    override val tag: SourceInfo,
    val fallbackTags: Array<SourceInfo>,
) : ExtendedSource {

    /**
     * The offset reported to ExtendedSource is the max duration, which is null when none was
     * given.
     */
    override val offset: Double?
        get() = maxDuration

    /**
     * Uses the source at the item's load count as tag and the remaining sources as fallback tags.
     */
    constructor(scheduledAdItem: ScheduledAdItem, sourceTagType: AdTagType?) : this(
        null,
        scheduledAdItem.adItem.replaceContentDuration,
        UUID.randomUUID().toString(),
        scheduledAdItem.adItem.position,
        AdInfoFactory.createAdInfo(scheduledAdItem.adItem.sources[scheduledAdItem.loadCount], sourceTagType),
        scheduledAdItem.adItem.sources
            .takeLast(scheduledAdItem.adItem.sources.size - scheduledAdItem.loadCount - 1)
            .map { AdInfoFactory.createAdInfo(it, null) }
            .toTypedArray(),
    )
}
