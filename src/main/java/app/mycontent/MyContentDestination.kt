/*
 * Registers the "my-content" route in a navigation graph and renders it there. The destination
 * builds the page's view model from the application's component graph and hands it, with the page
 * and the click callback, to MyContentScreen. The screen collects the view model's state and shows
 * the page title above one grid. The grid's items come from flattening the items of every
 * container in the state. The item list and the type resolver are remembered per state, so they
 * are rebuilt only when the state changes.
 */
package app.mycontent

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import app.cast.playback.AppComponent
import app.content.pipeline.LocalDataSources
import app.favorites.ContainerItemsLambda
import app.favorites.FavoritesEffect
import app.favorites.ItemTypeResolver
import app.favorites.NoOpContent
import app.utils.MyContentKey
import app1001.common.domain.model.Asset
import app1001.common.domain.model.cms.Page
import dagger.hilt.internal.GeneratedComponentManager
import mycontent.MyContentViewModel
import prefetch.LanguageSource

/** The my-content page ("my-content"): the user's watchlist and continue-watching rows as one grid. */
fun NavGraphBuilder.myContentDestination(
    page: Page,
    onAssetClick: (Asset) -> Unit,
    onUpPress: () -> Unit,
    onProfileClick: () -> Unit,
) {
    // The route also answers the deep links that MyContentKey.contentList lists.
    composable("my-content", deepLinks = MyContentKey.contentList) {
        val context = LocalContext.current
        // The view model's initializer runs only when no view model of this type exists yet for
        // the entry, so the graph lookup is not repeated on recomposition.
        MyContentScreen(page, viewModel {
            // The page's view model from the app's graph (the compiled-form factory's second kind).
            val graph = (context.applicationContext as GeneratedComponentManager<*>).generatedComponent() as AppComponent
            MyContentViewModel(page, LocalDataSources(graph.createDataSourceBundle()), LanguageSource(graph.createDatabaseGateway()))
        }, onAssetClick)
    }
}

@Composable
fun MyContentScreen(page: Page, viewModel: MyContentViewModel, onAssetClick: (Asset) -> Unit) {
    val state by viewModel.state.collectAsState()
    DisposableEffect(Unit, FavoritesEffect.effectInstance)
    Column {
        Text(page.title, Modifier.padding(16.dp))
        // Items keep container order, so containers of 2 and 3 items give one list of 5.
        val items = remember(state) { state.modules.flatMap { it.items } }
        ContainerItemsLambda(items, remember(state) { ItemTypeResolver(state)() }, onAssetClick, NoOpContent, 3, 0)()
    }
}
