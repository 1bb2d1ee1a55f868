package app1001.common.domain.model

/**
 * AssetType is an enumeration of the different types of assets that can exist in the app,
 * such as Movie, TvShow, Episode, etc.
 */
enum class AssetType {
    Movie,
    TvShow,
    Episode,
    Program,
    Trailer,
    Channel,
    Season,
    Cast,
    ViewAll,
    Category,
    ContentDiscovery,
    /**
     * Catch-all for asset kinds not listed above.
     */
    OTHER,
    ;
}
