package app.container

import app1001.common.domain.model.Asset
import app1001.common.domain.model.cms.Container

/**
 * UI state of a category grid. Each field has a default, so a screen can start from
 * CategoryDataState() and change single fields with copy.
 */
data class CategoryDataState(
    val title: String = "",
    val items: List<Asset> = emptyList(),
    val isLoading: Boolean = false,
    val isError: Boolean = false,
    /* Offset of the next page to request. */
    val offset: Int = 1,
    val hasMorePage: Boolean = true,
    /* Asset type of the loaded items. */
    val assetType: AssetType = AssetType.MOVIE,
    /* Grid template used to show the items. */
    val template: Container.Template = Container.Template.Grid(Container.ItemType.Category),
    val ovpPageSize: Int = 25,
)
