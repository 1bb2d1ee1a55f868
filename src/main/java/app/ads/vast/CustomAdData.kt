package app.ads.vast

/**
 * Custom ad data of an [AdSource] together with its template type.
 */
data class CustomAdData(
    val templateType: AdTemplate,
    val data: String
)
