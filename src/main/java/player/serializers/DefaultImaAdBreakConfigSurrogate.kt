/*
 * Plugin-serialized data holder implementing ExtendedSource; it overrides replaceContentDuration,
 * position and tag and adds id, fallbackTags and skippableAfter.
 */
package player.serializers

import app.advertising.SourceInfo
import app.source.ExtendedSource
import kotlinx.serialization.Serializable

@Serializable
@Suppress("unused")
internal data class DefaultImaAdBreakConfigSurrogate(
    override val replaceContentDuration: Double?,
    val id: String,
    val fallbackTags: Array<SourceInfo>,
    override val position: String,
    val skippableAfter: Double?,
    override val tag: SourceInfo
) : ExtendedSource {
}
