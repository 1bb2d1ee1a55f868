package app.advertising

/**
 * Pairs an ad tag URL with the type of that tag.
 */
internal class SourceInfo(
    @JvmField val url: String,
    @JvmField val type: AdTagType,
)
