/*
 * Pairs an ad tag URI with its template type.
 */
package app.ads.vast

data class AdTagUri(
    val templateType: AdTemplate,
    val uri: String
)
