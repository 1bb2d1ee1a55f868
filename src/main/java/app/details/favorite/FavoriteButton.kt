package app.details.favorite

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import kotlinx.coroutines.flow.StateFlow
import tv.app1001.android.R

/**
 * The details row's watchlist toggle (written from ActionButtonsContent's call; its own form stands nowhere): [isFavorite] is the
 * asset's watchlist state, a tap hands the opposite state to [onToggle].
 */
@Composable
fun FavoriteButton(isFavorite: StateFlow<Boolean>, onToggle: (Boolean) -> Unit) {
    val checked by isFavorite.collectAsState()
    IconButton({ onToggle(!checked) }) { Icon(if (checked) Icons.Filled.Check else Icons.Filled.Add, stringResource(R.string.myList)) }
}
