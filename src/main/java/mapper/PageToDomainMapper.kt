/*
 * Converts a CMS page into the domain Page, including the pages that its menu items open. mapPage
 * translates the page template one to one and builds navigation menus by calling itself on each
 * menu item's page. It keeps only containers that can show something and maps each container
 * template to a layout plus an item shape. Preset items of a kept container go through the private
 * toModel extension, which chooses the domain type from the asset type. Nothing is stored between
 * calls, so one instance can map any number of pages.
 */
package mapper

import app.cms.model.AssetItem
import app.cms.model.CmsAssetType
import app.cms.model.ContainerTemplate
import app.cms.model.CmsPage
import app.cms.model.PageTemplate

import app1001.common.domain.model.Category
import app1001.common.domain.model.Episode
import app1001.common.domain.model.Image
import app1001.common.domain.model.Movie
import app1001.common.domain.model.Season
import app1001.common.domain.model.Show
import app1001.common.domain.model.cms.Container
import app1001.common.domain.model.cms.Page
import app1001.common.domain.model.cms.TopNavigationMenu

class PageToDomainMapper(val containerToDomainMapper: AssetItemMapperHolder) {

    /**
     * Returns only after every page reachable through menu items has been mapped, because each
     * menu entry maps its target page with a nested mapPage call. The CMS data must therefore not
     * lead back to a page already on that path, or the recursion never ends. Menu order and
     * container order follow the source lists.
     */
    fun mapPage(page: CmsPage): Page = app1001.common.domain.model.cms.Page(
        id = page.id,
        title = page.title,
        template = when (page.template) {
            // The when is exhaustive with no else branch, so adding a PageTemplate value fails
            // compilation until it is mapped here.
            PageTemplate.MODULAR -> app1001.common.domain.model.cms.Page.Template.MODULAR
            // Each source template maps to the domain template of the same name; no two values are
            // merged or renamed.
            PageTemplate.FILTER -> app1001.common.domain.model.cms.Page.Template.FILTER
            PageTemplate.MY_CONTENT -> app1001.common.domain.model.cms.Page.Template.MY_CONTENT
            PageTemplate.SEARCH -> app1001.common.domain.model.cms.Page.Template.SEARCH
            PageTemplate.SHOW_DETAIL -> app1001.common.domain.model.cms.Page.Template.SHOW_DETAIL
            PageTemplate.MOVIE_DETAIL -> app1001.common.domain.model.cms.Page.Template.MOVIE_DETAIL
            PageTemplate.PROGRAM_DETAIL -> app1001.common.domain.model.cms.Page.Template.PROGRAM_DETAIL
            PageTemplate.PROFILE -> app1001.common.domain.model.cms.Page.Template.PROFILE
            PageTemplate.CATEGORY -> app1001.common.domain.model.cms.Page.Template.CATEGORY
            PageTemplate.VIEW_ALL -> app1001.common.domain.model.cms.Page.Template.VIEW_ALL
            PageTemplate.SIGN_IN -> app1001.common.domain.model.cms.Page.Template.SIGN_IN
            PageTemplate.DOWNLOADS -> app1001.common.domain.model.cms.Page.Template.DOWNLOADS
            PageTemplate.MORE -> app1001.common.domain.model.cms.Page.Template.MORE
            PageTemplate.MORE_SETTINGS -> app1001.common.domain.model.cms.Page.Template.MORE_SETTINGS
            PageTemplate.LANGUAGE_SELECTOR -> app1001.common.domain.model.cms.Page.Template.LANGUAGE_SELECTOR
            PageTemplate.TERMS_AND_COND -> app1001.common.domain.model.cms.Page.Template.TERMS_AND_COND
            PageTemplate.HELP -> app1001.common.domain.model.cms.Page.Template.HELP
            PageTemplate.SUBSCRIPTION -> app1001.common.domain.model.cms.Page.Template.SUBSCRIPTION
            PageTemplate.EMPTY -> app1001.common.domain.model.cms.Page.Template.EMPTY
        },
        navigationMenus = page.menuItems.map {
            // Menu items become TopNavigationMenu entries even though they are the bottom bar's;
            // argument order follows the constructor positionally.
            TopNavigationMenu(
                it.title,
                it.icon,
                mapPage(it.page),
                it.hiddenWhenUserAuthenticated,
                it.requireAuthentication,
                it.visibleInBottomBar
            )
        },
        contentText = page.contentText,
        colorsMap = page.colorsMap,
        // Keeps query-driven containers, containers with preset items, continue-watching rows and recommendation rows
        containerList = page.containerList.filter { (it.query.isNotEmpty() || it.items.isNotEmpty()) || it.template == ContainerTemplate.CONTINUE_WATCHING || it.recommendationId.isNotEmpty() }.map { container ->
            val containerType = when (container.template) {
                // Only containers that passed the filter above arrive here. Worked case: a
                // HORIZONTAL container with empty query, items and recommendationId is dropped,
                // while the same container with template CONTINUE_WATCHING is kept and becomes a
                // carousel of ContinueWatching items. Hero() is built with no item shape argument,
                // while SLIDING_SHOW_HERO passes FullWidth.
                ContainerTemplate.HERO -> Container.Template.Hero()
                ContainerTemplate.SLIDING_SHOW_HERO -> Container.Template.Hero(Container.ItemType.FullWidth)
                ContainerTemplate.CONTINUE_WATCHING -> Container.Template.Carousel(Container.ItemType.ContinueWatching)
                ContainerTemplate.VERTICAL -> Container.Template.Carousel(Container.ItemType.Portrait)
                ContainerTemplate.HORIZONTAL -> Container.Template.Carousel(Container.ItemType.Wide)
                // Three source templates collapse into one Category carousel, so later code cannot
                // tell round, category and history rows apart by their template.
                ContainerTemplate.ROUND, ContainerTemplate.CATEGORY, ContainerTemplate.SHOW_HISTORY -> Container.Template.Carousel(Container.ItemType.Category)
                ContainerTemplate.GRID_VERTICAL -> Container.Template.Grid(Container.ItemType.Portrait)
                ContainerTemplate.GRID_HORIZONTAL -> Container.Template.Grid(Container.ItemType.Wide)
                // Infinite grids map exactly like their finite counterparts (Portrait here, Wide
                // below), so the domain template carries no marker of the infinite variant.
                ContainerTemplate.GRID_INFINITE_VERTICAL -> Container.Template.Grid(Container.ItemType.Portrait)
                ContainerTemplate.GRID_INFINITE_HORIZONTAL -> Container.Template.Grid(Container.ItemType.Wide)
            }
            // Items in a kept container are the preset items it carries, if any; query-driven,
            // continue-watching and recommendation rows may have none.
            Container(
                title = container.title,
                template = containerType,
                isViewAll = container.isViewAll,
                isWatchlist = container.isWatchlist,
                isLiveContent = container.isLiveContent,
                type = container.type,
                linkPath = container.linkPath,
                image = container.image,
                imageLandscape = container.imageLandscape,
                isContentDiscovery = container.icContentDiscovery,
                recommendationId = container.recommendationId,
                query = container.query,
                items = container.items.map { item ->
                    item.toModel(listOf(Image(url = item.imageUrl)))
                },
                topic = container.topic,
                id = container.id,
                documentId = container.documentId,
            )
        }
    )

    /**
     * Each asset becomes a domain model with the single image built by the caller.
     */
    private fun AssetItem.toModel(imageList: List<Image>) = when(type) {
        // The when covers each CmsAssetType value with no else, so it compiles only while every
        // asset type is handled. Each branch reads just id, title and the given image list, so in
        // mapPage the images are always the single one built from imageUrl.
        CmsAssetType.MOVIE -> Movie(
            id = id,
            title = title,
            images = imageList,
        )
        CmsAssetType.SHOW -> Show(
            id = id,
            title = title,
            images = imageList,
        )
        CmsAssetType.EPISODE -> Episode(
            id = id,
            title = title,
            images = imageList,
        )
        CmsAssetType.SEASON -> Season(
            id = id,
            title = title,
            images = imageList,
        )
        // A category asset is always typed MOVIE with reverseOrder false, whatever the asset
        // itself holds; only id, title and images come from the item.
        CmsAssetType.CATEGORY -> Category(
            id = id,
            title = title,
            images = imageList,
            type = Category.Type.MOVIE,
            reverseOrder = false
        )
    }

}
