/*
 * Lists four kinds of locally stored asset, each paired with a lowercase string tag.
 */
package app1001.common.data.local.model

enum class LocalAssetType(val type: String) {
    MOVIE("movie"),
    SHOW("show"),
    EPISODE("episode"),
    CHANNEL("channel")
}
