package app.tabs

import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.search.ModuleViewState

/** The search result tabs (all, movies, TV shows, series), each under its result set's title. */
@Composable
internal fun SearchTabs(tabs: List<Int>, moduleOf: (Int) -> ModuleViewState, selected: Int, onSelect: (Int, ModuleViewState) -> Unit) {
    TabRow(selected) {
        tabs.forEach { tab ->
            val module = moduleOf(tab)
            Tab(tab == selected, { onSelect(tab, module) }, text = { Text(stringResource(module.itemTypeTitle)) })
        }
    }
}
