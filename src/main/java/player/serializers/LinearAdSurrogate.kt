/*
 * Serializable data holder for a linear ad's size, URLs, media details, duration and skip offset.
 * The type annotation on uiConfig has it encoded with LinearAdUiConfigSerializer.
 */
package player.serializers

import app.advertising.AdMediaDetails
import app.advertising.LinearAdUiConfig

@kotlinx.serialization.Serializable
internal data class LinearAdSurrogate(
    val width: Int,
    val height: Int,
    val isLinear: Boolean,
    val id: String?,
    val mediaFileUrl: String?,
    val clickThroughUrl: String?,
    val data: AdMediaDetails?,
    val duration: Double,
    val skippableAfter: Double?,
    val uiConfig: @kotlinx.serialization.Serializable(with = LinearAdUiConfigSerializer::class) LinearAdUiConfig?,
)
