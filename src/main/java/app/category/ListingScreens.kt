/*
 * Two screens that build their view models inside the viewModel factory. Each factory reads
 * navigation arguments from a SavedStateHandle and services from the app's singleton graph, which
 * appGraph reaches through the application context. Each screen collects its view model's state
 * and draws a top bar with a back button. ListingScreen puts the title and asset rows in a lazy
 * column, and CategoryScreen shows its state in ContainerGridContent.
 */
package app.category

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.account.AccountRepository
import app.cast.playback.AppComponent
import app.container.CategoryViewModel
import app.container.PageContainerViewModel
import app.container.assetRows
import app.content.pipeline.RepositoryGateway
import app.ui.compose.ContainerGridContent
import app1001.common.domain.model.Asset
import app1001.common.domain.model.Category
import app1001.common.domain.model.cms.Page
import dagger.hilt.internal.GeneratedComponentManager
import domain.IPagedRepository
import domain.WatchHistoryRepository
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emptyFlow
import repository.IoScheduler

/** A see-all listing ("view-all/{categoryTitle}/{categoryQuery}/.."): the page container view model's title and pages of assets. */
@Composable
fun ListingScreen(
    userSubscriptionTypeFlow: StateFlow<*>, page: Page, onUpPress: () -> Unit, onListingViewed: () -> Unit,
    onSectionClick: () -> Unit, onAssetClick: (Asset) -> Unit,
) {
    // The graph is read on each composition. The viewModel factory below runs only when this owner
    // has no view model yet, so a recomposition does not build a new one.
    val graph = appGraph()
    val viewModel = viewModel {
        // Navigation arguments come from the back-stack entry. Missing strings fall back to "", so
        // the constructor always gets non-null values.
        val args = createSavedStateHandle()
        // The same repository object fills several constructor parameters, directly and through
        // the paged and watch-history wrappers.
        val repo = graph.networkApiProvider.get()
        // One scheduler instance is passed for both scheduler parameters.
        val io = ioScheduler(graph)
        PageContainerViewModel(page, args["categoryTitle"] ?: "", args["categoryQuery"] ?: "", args["viewAllType"] ?: "",
            args["containerTemplate"] ?: "", IPagedRepository(repo), repo.remoteRepository, WatchHistoryRepository(repo),
            AppComponent.newPreferencesRepository(graph), repo, RepositoryGateway(graph.storageHelperProvider.get() as AccountRepository, 0), io, io)
    }
    val state by viewModel.uiState.collectAsState()
    // With the Unit key, onListingViewed runs once each time the screen enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) { onListingViewed() }
    LazyColumn {
        // Tapping the title calls onSectionClick, and the back icon calls onUpPress.
        item { TopAppBar(title = { Text(state.title, Modifier.clickable(onClick = onSectionClick)) }, navigationIcon = { backButton(onUpPress) }) }
        // assetRows adds its items to this LazyColumn after the top-bar item, so they scroll with
        // it.
        assetRows(state.items, onAssetClick)
    }
}

/** A category ("category/{categoryId}?type=..&title=.."): the category view model's title and items, with back. */
@Composable
fun CategoryScreen(page: Page, onUpPress: () -> Unit, onAssetClick: (Asset) -> Unit) {
    val graph = appGraph()
    val viewModel = viewModel {
        val args = createSavedStateHandle()
        // The match ignores case, so "Show" or "SHOW" gives SHOW. Any other value, or a missing
        // argument, gives MOVIE.
        val type = if (args.get<String>("categoryType").equals("show", true)) Category.Type.SHOW else Category.Type.MOVIE
        // A missing categoryId becomes "", while categoryTitle is passed on as it is, null
        // included.
        CategoryViewModel(page, args["categoryId"] ?: "", args["categoryTitle"], type,
            ioScheduler(graph))
    }
    // collectAsState recomposes the screen on each state emission.
    val state by viewModel.observeState().collectAsState()
    Column {
        TopAppBar(title = { Text(state.title) }, navigationIcon = { backButton(onUpPress) })
        // Each clicked item is cast to Asset, so a non-Asset item throws ClassCastException.
        // PaddingValues() adds no padding.
        ContainerGridContent(state, {}, false, 0, false, { onAssetClick(it as Asset) }, PaddingValues())
    }
}

/**
 * The application context must implement GeneratedComponentManager, and its component must be an
 * AppComponent, or a cast throws ClassCastException.
 */
@Composable
private fun appGraph(): AppComponent =
    (LocalContext.current.applicationContext as GeneratedComponentManager<*>).generatedComponent() as AppComponent

/**
 * Each call builds a new IoScheduler over an empty flow.
 */
private fun ioScheduler(graph: AppComponent) = IoScheduler(emptyFlow())

/**
 * "back" is the icon's content description, read out by accessibility services.
 */
@Composable
private fun backButton(onUpPress: () -> Unit) = IconButton(onUpPress) { Icon(Icons.Filled.ArrowBack, "back") }
