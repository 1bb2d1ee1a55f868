/*
 * Gives a linear ad a flat serializable shape of size, identity, URLs, media details, duration,
 * skip offset and UI config. Most fields may be null.
 */
package player.serializers

import app.advertising.AdMediaDetails
import app.advertising.LinearAdUiConfig
import kotlinx.serialization.Serializable

@Serializable
data class LinearAdSurrogate(
    val width: Int,
    val height: Int,
    val isLinear: Boolean,
    val id: String?,
    val mediaFileUrl: String?,
    val clickThroughUrl: String?,
    val data: AdMediaDetails?,
    val duration: Double,
    val skippableAfter: Double?,
    val uiConfig: LinearAdUiConfig?,
)
