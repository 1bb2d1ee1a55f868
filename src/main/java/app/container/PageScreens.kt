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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app1001.common.domain.model.Asset
import app1001.common.domain.model.cms.Container
import app1001.common.domain.model.cms.Page
import kotlinx.coroutines.flow.StateFlow

/** A CMS modular page ("page/<id>"): each container's title (a see-all one opens its listing) and its assets. */
@Composable
fun ModularPageScreen(
    authStateFlow: StateFlow<*>, userSubscriptionTypeFlow: StateFlow<*>, onAssetClick: (Asset) -> Unit, onScreenViewed: () -> Unit,
    backStackController: (() -> Unit)?, onMenuItemClick: (String) -> Unit, onSeeAllClick: (Container) -> Unit, showContinueWatching: Boolean,
    onSubscribeClick: () -> Unit, onUpPress: () -> Unit, onSearchClick: () -> Unit, onContentAccess: () -> Unit,
    onNotificationsClick: () -> Unit, contentRegion: String?, page: Page,
) {
    LaunchedEffect(page.id) { onScreenViewed() }
    LazyColumn {
        item {
            TopAppBar(title = { Text(page.title) }, actions = {
                IconButton(onSearchClick) { Icon(Icons.Filled.Search, "search") }
                IconButton(onNotificationsClick) { Icon(Icons.Filled.Notifications, "notifications") }
            })
        }
        page.containerList.forEach { container ->
            item { Text(container.title, Modifier.clickable(container.isViewAll) { onSeeAllClick(container) }.padding(16.dp)) }
            assetRows(container.items, onAssetClick)
        }
    }
}

internal fun androidx.compose.foundation.lazy.LazyListScope.assetRows(assets: List<Asset>, onAssetClick: (Asset) -> Unit) =
    items(assets) { Text(it.title, Modifier.clickable { onAssetClick(it) }.padding(horizontal = 16.dp, vertical = 8.dp)) }
