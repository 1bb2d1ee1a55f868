/*
 * Immutable value holding one package's image, logo URLs, text keys and popularity flag.
 */
package app.ui.compose2

data class B2bPackageUi(
    val imageUrl: String,
    val providerLogoUrls: List<String>,
    val headerKey: String,
    val perksHeaderKey: String,
    val perkKeys: List<String>,
    val isMostPopular: Boolean,
)
