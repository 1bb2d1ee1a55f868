/*
 * Immutable ad break with id, schedule time, ads and optional content-replacement duration.
 */
package ad

data class DefaultAdBreak(
    override val id: String,
    override val scheduleTime: Double,
    override val ads: List<Any>,
    override val replaceContentDuration: Double?
) : AdBreak
