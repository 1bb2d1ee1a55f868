package app.container

/**
 * Kind of the items a category grid shows; series content (shows and episodes) counts as SHOW.
 */
enum class AssetType {
    MOVIE,
    SHOW,
}
