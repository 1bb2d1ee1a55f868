/*
 * Pairs a content provider type with an external URL that may be null.
 */
package app1001.common.domain.model.isp

data class ContentProviderMetadata(
    val contentProviderType: ContentProviderType,
    val externalUrl: String?,
)
