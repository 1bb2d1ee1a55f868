/*
 * Plain model for a package: image, provider logo URLs, header and perk keys, popularity flag.
 */
package app1001.common.domain.model.subscription

data class B2bPackage(
    val imageUrl: String,
    val providerLogoUrls: List<String>,
    val headerKey: String,
    val perksHeaderKey: String,
    val perkKeys: List<String>,
    val isMostPopular: Boolean,
)
