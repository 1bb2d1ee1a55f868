package app.container

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Search
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import app.account.AccountRepository
import app.cast.playback.AppComponent
import app.content.pipeline.RepositoryGateway
import dagger.hilt.internal.GeneratedComponentManager
import domain.IPagedRepository
import domain.WatchHistoryRepository
import kotlinx.coroutines.flow.emptyFlow
import model.ViewAllType
import repository.IoScheduler
import androidx.compose.ui.unit.dp
import app1001.common.domain.model.Asset
import app1001.common.domain.model.cms.ApplicationConfiguration
import app1001.common.domain.model.cms.Container
import app1001.common.domain.model.cms.Page
import app1001.common.domain.model.mika.MikaConfigurationResponse
import kotlinx.coroutines.flow.StateFlow

/** A CMS modular page ("page/<id>"): each container's title (a see-all one opens its listing) and its assets. */
@Composable
fun ModularPageScreen(
    authStateFlow: StateFlow<*>, userSubscriptionTypeFlow: StateFlow<*>, onAssetClick: (Asset) -> Unit, onScreenViewed: () -> Unit,
    backStackController: (() -> Unit)?, onMenuItemClick: (String) -> Unit, onSeeAllClick: (Container) -> Unit, showContinueWatching: Boolean,
    onSubscribeClick: () -> Unit, onUpPress: () -> Unit, onSearchClick: () -> Unit, onContentAccess: () -> Unit,
    onNotificationsClick: () -> Unit, contentRegion: String?, page: Page, onContainerClick: (Container, Int) -> Unit,
) {
    LaunchedEffect(page.id) { onScreenViewed() }
    LazyColumn {
        item {
            TopAppBar(title = { Text(page.title) }, actions = {
                IconButton(onSearchClick) { Icon(Icons.Filled.Search, "search") }
                IconButton(onNotificationsClick) { Icon(Icons.Filled.Notifications, "notifications") }
            })
        }
        page.containerList.forEachIndexed { index, container ->
            // A link container (internal or external link) opens its link through the click handler; a see-all one its listing.
            item { Text(container.title, Modifier.clickable(container.isViewAll || container.linkPath != null) { if (container.linkPath != null) onContainerClick(container, index) else onSeeAllClick(container) }.padding(16.dp)) }
            if (container.items.isEmpty() && container.query.isNotEmpty()) item { QueryRow(page, container, onAssetClick) }
            else assetRows(container.items, onAssetClick)
        }
    }
}

/** A container whose items come from its query: the page container view model loads its pages. */
@Composable
private fun QueryRow(page: Page, container: Container, onAssetClick: (Asset) -> Unit) {
    val graph = (LocalContext.current.applicationContext as GeneratedComponentManager<*>).generatedComponent() as AppComponent
    val preferences = remember { AppComponent.newPreferencesRepository(graph) }
    // The view model reads its page size from the settings once; they are published a moment after the start's load.
    val settings by preferences.configRepository.navMenuSource.collectAsState()
    // Each stored load of the pages (the start, the home page's refresh, a language change) gives the row a view model of its own, which loads it as at start.
    val pages by preferences.configRepository.pagesSource.collectAsState()
    if (settings == MikaConfigurationResponse.EMPTY || pages == ApplicationConfiguration.EMPTY) return
    val viewModel = viewModel(key = "${container.query}@${pages?.cacheTimestamp}") {
        val repo = graph.networkApiProvider.get()
        val io = IoScheduler(emptyFlow())
        PageContainerViewModel(page, container.title, container.query, ViewAllType.CATEGORY.name, "", IPagedRepository(repo),
            repo.remoteRepository, WatchHistoryRepository(repo), preferences, repo,
            RepositoryGateway(graph.storageHelperProvider.get() as AccountRepository, 0), io, io)
    }
    val state by viewModel.uiState.collectAsState()
    Column { state.items.forEach { Text(it.title, Modifier.clickable { onAssetClick(it) }.padding(horizontal = 16.dp, vertical = 8.dp)) } }
}

internal fun androidx.compose.foundation.lazy.LazyListScope.assetRows(assets: List<Asset>, onAssetClick: (Asset) -> Unit) =
    items(assets) { Text(it.title, Modifier.clickable { onAssetClick(it) }.padding(horizontal = 16.dp, vertical = 8.dp)) }
