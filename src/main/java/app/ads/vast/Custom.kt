package app.ads.vast

/**
 * Describes a custom template type.
 */
data class Custom(
    val value: String
) : AdTemplate
