/*
 * Serializable data carrier for an IMA ad break; it implements CountedSource, adds fallbackTags
 * and skippableAfter to the inherited fields, and leaves its serializer to the plugin.
 */
package player.serializers

import app.advertising.AdTagged
import app.advertising.SourceInfo
import kotlinx.serialization.Serializable
import app.source.CountedSource

@Serializable
internal data class DefaultImaAdBreakSurrogate(
    override val replaceContentDuration: Double?,
    override val id: String,
    override val scheduleTime: Double,
    val fallbackTags: Array<SourceInfo>,
    override val position: String,
    val skippableAfter: Double?,
    override val tag: SourceInfo,
    override val currentFallbackIndex: Int?,
    override val ads: List<AdTagged> = mutableListOf(),
) : CountedSource {
    companion object
}
