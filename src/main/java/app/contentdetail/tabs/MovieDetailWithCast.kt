/*
 * Lists the containers under a movie's details as a title line followed by one tappable text line
 * per item, all in one plain column.
 */
package app.contentdetail.tabs

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app1001.common.domain.model.Action
import app1001.common.domain.model.Movie
import app1001.common.domain.model.cms.Container

/** The movie page's containers below the details: each container's title and its items (a tap goes to onItemClick). */
@Composable
fun MovieDetailWithCast(
    movie: Movie,
    isTablet: Boolean,
    containers: List<*>,
    isSubscribed: Boolean,
    onItemClick: (Any?) -> Unit,
    index: Int,
    onAction: (Action) -> Unit,
) {
    Column {
        // Entries that aren't Container are skipped, and an empty list draws nothing.
        containers.filterIsInstance<Container>().forEach { container ->
            Text(container.title, Modifier.padding(16.dp))
            // Each item goes to onItemClick unchanged. A container with no items shows only its
            // title.
            container.items.forEach { Text(it.title, Modifier.clickable { onItemClick(it) }.padding(horizontal = 16.dp, vertical = 8.dp)) }
        }
    }
}
