/*
 * Immutable state of one list of search results: its container and template, the loaded items,
 * loading, error and refresh flags, and paging through offset and hasMorePage. DEFAULT is one
 * shared instance holding every default value.
 */
package app.search

import app1001.common.domain.model.Asset
import app1001.common.domain.model.cms.Container

internal data class ModuleViewState(
    val container: Container = Container("", Container.Template.Carousel(Container.ItemType.Portrait)),
    val template: Container.Template = Container.Template.Carousel(Container.ItemType.Portrait),
    val items: List<Asset> = emptyList(),
    val isLoading: Boolean = false,
    val isError: Boolean = false,
    val offset: Int = 0,
    val hasMorePage: Boolean = false,
    val itemTypeTitle: Int = 0,
    val isRefreshing: Boolean = false
) {

    companion object {
        val DEFAULT = ModuleViewState()
    }
}
