/*
 * Scrolls a lazy list so that the entry equal to the current selection becomes the first visible
 * item.
 */
package app.ui.phone

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import app.auth.runCatchingWithLog
import app.country.CountryData
import kotlinx.coroutines.CoroutineScope

/**
 * Scrolls to the selected country in the list.
 */
suspend fun CoroutineScope.scrollToSelected(
    listState: LazyListState,
    countries: List<CountryData>,
    selectedState: MutableState<CountryData>,
) {
    runCatchingWithLog {
        // indexOf matches with equals, the same test CountryListItem uses for highlighting, and
        // gives -1 when the selection is missing.
        val index = countries.indexOf(selectedState.value)
        listState.scrollToItem(index)
    }
}
