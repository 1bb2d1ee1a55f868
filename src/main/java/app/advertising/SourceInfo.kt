/*
 * Holds an ad source's URL together with its AdTagType.
 */
package app.advertising

import com.bitmovin.player.api.advertising.AdTagType

internal class SourceInfo(
    @JvmField val url: String,
    @JvmField val type: AdTagType,
)
