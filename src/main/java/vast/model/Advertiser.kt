/*
 * Advertiser record holding a required name and an optional id.
 */
package vast.model

data class Advertiser(
    val id: String?,
    val name: String,
)
