/*
 * Renders the match schedule from the view model's state as one lazy list under a top bar whose
 * back arrow calls onUpPress. Each group shows a date header followed by its matches.
 */
package app.matches

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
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
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.ui.match.MatchScheduleTrackLambda
import app.util3.AnalyticsHolder

/** The match schedule ("matches"): the view model's matches under their display dates, with back; opening it is tracked. */
@Composable
fun MatchesScreen(onUpPress: () -> Unit, viewModel: MatchesScheduleViewModel = hiltViewModel()) {
    // Each new state the view model emits triggers recomposition, and the list is rebuilt from the
    // latest one.
    val state by viewModel.observeState().collectAsState()
    // Keyed on Unit, the tracking runs once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { AnalyticsHolder.get().track(MatchScheduleTrackLambda) }
    Column {
        TopAppBar(title = {}, navigationIcon = { IconButton(onUpPress) { Icon(Icons.Filled.ArrowBack, "back") } })
        LazyColumn {
            // Each schedule entry destructures into a date label and its matches; an empty
            // schedule shows only the top bar.
            state.matchesSchedule.forEach { (date, matches) ->
                item { Text(date, Modifier.padding(16.dp)) }
                // The rows have no keys, so the list identifies them by position within the group.
                items(matches) { Text("${it.club_code_1} - ${it.club_code_2}  ${it.displayDate()}", Modifier.padding(horizontal = 16.dp, vertical = 8.dp)) }
            }
        }
    }
}
