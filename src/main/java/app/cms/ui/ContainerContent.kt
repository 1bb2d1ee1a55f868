/*
 * Renders one CMS container in Compose. ContainerSection collects a module's view state and
 * returns early for empty containers that should stay hidden. Item clicks go through a handler
 * kept for the lifetime of the coroutine scope, and the section content is shown only while the
 * module is not loading. ContainerItems picks a hero banner, hero carousel, carousel or grid from
 * the layout's template. GridContainer draws grid modules with AssetGrid and turns grid indices
 * and paging requests into calls that use the current state.
 */
package app.cms.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import app1001.common.domain.model.cms.Container
import app.banner.AssetGrid
import app.banner.HeroBanner
import app.banner.HeroCarousel
import app.cast.playback.TitledImage
import app.cms.carousel.ContainerCarousel
import app.player.ui.imagePainter
import app.player.ui.scopedCallback
import app.search.ModuleViewState
import app.theme2.Dimens
import app.ui.state.collectViewState
import kotlinx.coroutines.flow.StateFlow
import tv.app1001.android.R

@Composable
fun LiveBadge() {
    // The live icon sits in a 36 by 26 dp box on a translucent white background with 8 dp rounded
    // corners and a 5 dp inset.
    TitledImage(
        localImage = imagePainter(R.drawable.live_icon),
        contentDescription = null,
        modifier = Modifier.width(36.dp).height(26.dp).background(
                color = Color(0x33FFFFFF),
                shape = RoundedCornerShape(8.dp),
            ).padding(all = 5.dp),
    )
}

@Composable
fun ContainerSection(
    viewStateFlow: StateFlow<ModuleViewState>,
    onItemClick: (Any?) -> Unit,
    onBannerClicked: (Any?) -> Unit,
    onViewAllClick: (Any?) -> Unit,
    onItemFocus: (Any?) -> Unit,
    onRetry: () -> Unit,
    position: Int,
    screenName: String?,
    onNextPage: (Container, Int) -> Unit,
) {
    val state = collectViewState(viewStateFlow)
    // This snapshot is used only for the emptiness check; later code reads state.value again, so
    // it sees newer emissions.
    val viewState = state.value
    if (viewState.items.isEmpty()) {
        val container = viewState.container
        // Empty containers stay hidden unless they are loading, a hero or content discovery.
        if (container.hidesWhenEmpty() ||
            !viewState.isRefreshing && container.template !is Container.Template.Hero && !container.isContentDiscovery()
        ) {
            // Returning here composes nothing for this section, so it takes up no space in the
            // page.
            return
        }
    }
    val scope = rememberCoroutineScope()
    // The handler is rebuilt when the collected state or any of the three callbacks it wraps
    // changes; onItemFocus is not among the keys.
    val itemHandler = remember(state, onViewAllClick, onItemClick, onNextPage) {
        ContainerItemHandler(onViewAllClick, onItemClick, onNextPage, state)
    }
    // The scoped callback below is created once per coroutine scope, so it reads the handler
    // through this holder and always calls the latest instance without being recreated.
    val latestItemHandler = rememberUpdatedState(itemHandler)
    val scopedItemHandler = remember(scope) {
        scopedCallback(scope) { item: Any? -> latestItemHandler.value(item) }
    }
    // A module that is refreshing with no items still reaches this point and becomes visible once
    // isLoading is false.
    AnimatedVisibility(visible = !state.value.isLoading) {
        ContainerSectionContent(scopedItemHandler, onBannerClicked, onRetry, position, screenName, state, onItemFocus)
    }
}

@Composable
fun ContainerItems(
    items: List<Any?>,
    isLoading: Boolean,
    itemContent: @Composable (Any?) -> Unit,
    layout: ContainerLayout,
    onClick: (Any?) -> Unit,
    onBannerClicked: (Any?) -> Unit,
    onRetry: () -> Unit,
    position: Int,
    container: Container,
    screenName: String?,
    isExpanded: Boolean,
) {
    val template = layout.template
    when (template) {
        is Container.Template.Hero -> {
            // A full-width hero gets a single banner built from the whole container; any other
            // hero item type gets a carousel of the items.
            if (template.itemType == Container.ItemType.FullWidth) {
                HeroBanner(container, onBannerClicked, screenName)
            } else {
                val onHeroClick = remember(onClick) { { item: Any? -> onClick(item) } }
                HeroCarousel(items, isLoading, onHeroClick, onRetry, position)
            }
        }
        is Container.Template.Carousel -> {
            // When a carousel has no items and is not loading, it gets a 0.1 fraction and a 0 dp
            // height, so it collapses instead of reserving a row.
            val itemFraction = if (items.isEmpty() && !isLoading) 0.1f else layout.itemFraction()
            val itemHeight = if (items.isEmpty() && !isLoading) {
                0.dp
            } else {
                when (template.itemType) {
                    Container.ItemType.Category -> Dimens.landscapeItemHeight()
                    Container.ItemType.ContinueWatching -> {
                        // Only screens from 1240 up to 1440 dp wide get the larger size.
                        val screenWidthDp = LocalConfiguration.current.screenWidthDp
                        // Worked example: a width of 700 or 1500 dp gives 126 dp, and a width of
                        // 1300 dp gives 246 dp.
                        if (screenWidthDp in 0 until 600) {
                            126.dp
                        } else if (screenWidthDp in 600 until 905 || screenWidthDp in 905 until 1240 ||
                            screenWidthDp < 1240 || screenWidthDp >= 1440
                        ) {
                            126.dp
                        } else {
                            246.dp
                        }
                    }
                    Container.ItemType.Portrait -> Dimens.portraitItemHeight()
                    Container.ItemType.Wide -> Dimens.landscapeItemHeight()
                    Container.ItemType.FullWidth -> Dimens.fullWidthItemHeight
                    Container.ItemType.MovieRecommendations -> Dimens.portraitItemHeight()
                    Container.ItemType.ShowRecommendations -> Dimens.landscapeItemHeight()
                }
            }
            val isContinueWatching = template.itemType is Container.ItemType.ContinueWatching
            val onItemClick = remember(onClick) { { item: Any? -> onClick(item) } }
            ContainerCarousel(
                itemContent,
                items,
                isLoading,
                isExpanded,
                itemFraction,
                itemHeight,
                onItemClick,
                isContinueWatching,
                position,
            )
        }
        is Container.Template.Grid -> {
            // BoxWithConstraints gives the grid the full available size as measurable constraints.
            BoxWithConstraints(Modifier.fillMaxSize()) {
                ContainerGrid(layout, isLoading, items, itemContent, onClick, position)
            }
        }
        else -> {}
    }
}

@Composable
fun GridContainer(
    contentPadding: PaddingValues,
    viewStateFlow: StateFlow<ModuleViewState>,
    onNextPage: (Container, Int) -> Unit,
    onItemSelected: (Any?) -> Unit,
    position: Int,
) {
    val state = collectViewState(viewStateFlow)
    // The && binds first, so the grid shows either when loading has finished with items or
    // whenever the module is refreshing, even if it has no items.
    if (!state.value.isLoading && state.value.items.isNotEmpty() || state.value.isRefreshing) {
        val title = state.value.container.title
        val isRefreshing = state.value.isRefreshing
        val items = state.value.items
        // Callers must pass only grid modules here, because any other template makes this cast
        // throw.
        val template = state.value.container.template as Container.Template.Grid
        // The index is resolved against state.value when the click happens, not against the items
        // list captured above.
        val onGridItemSelected = remember(state, onItemSelected) {
            { index: Int -> onItemSelected(state.value.items[index]) }
        }
        // The next page starts at the current item count; for example, with 40 items loaded this
        // calls onNextPage(container, 40).
        val onLoadNextPage = remember(state, onNextPage) {
            { onNextPage(state.value.container, state.value.items.size) }
        }
        AssetGrid(
            title,
            isRefreshing,
            items,
            template,
            contentPadding,
            onGridItemSelected,
            onLoadNextPage,
            false,
            position,
            false,
        )
    }
}
