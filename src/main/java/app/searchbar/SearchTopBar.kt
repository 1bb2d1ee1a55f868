/*
 * Renders the search screen's top bar around a single-line query field. Each keystroke is wrapped
 * as SearchAction.QueryChanged and sent through onEvent, and the field shows whatever
 * viewState.searchQuery the view model feeds back. The keyboard's search key hides the keyboard
 * and sends SubmitQuery with the query currently held in viewState. Back and close go straight to
 * the caller's callbacks.
 */
package app.searchbar

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.TextField
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.input.ImeAction
import app.search.SearchAction
import app.search.SearchScreenViewState
import app.search.SubmitQuery

/** The search bar: back, the query field (each edit goes to the view model; the search key submits it at once) and close. */
@Composable
internal fun SearchTopBar(
    viewState: SearchScreenViewState, onEvent: (SearchAction) -> Unit, focusRequester: FocusRequester, onBackClick: () -> Unit,
    keyboardController: SoftwareKeyboardController?, onCloseClick: () -> Unit,
) {
    // Keyed on the requester, this runs once the bar enters composition, and again only if a
    // different requester is passed. It runs after the composition that attaches
    // Modifier.focusRequester, so requestFocus finds its field and the query is focused without a
    // tap.
    LaunchedEffect(focusRequester) { focusRequester.requestFocus() }
    // The field is controlled, so an edit appears only once the view model writes it back into
    // searchQuery; if QueryChanged were ignored, typing would show nothing.
    TopAppBar(
        title = {
            TextField(
                viewState.searchQuery, { onEvent(SearchAction.QueryChanged(it)) }, Modifier.focusRequester(focusRequester), singleLine = true,
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                keyboardActions = KeyboardActions(onSearch = { keyboardController?.hide(); onEvent(SubmitQuery(viewState.searchQuery)) }),
            )
        },
        navigationIcon = { IconButton(onBackClick) { Icon(Icons.Filled.ArrowBack, "back") } },
        actions = { IconButton(onCloseClick) { Icon(Icons.Filled.Close, "close") } },
    )
}
