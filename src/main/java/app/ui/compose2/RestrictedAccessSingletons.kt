package app.ui.compose2

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable

/** Written for the first commit's RestrictedAccessContent, whose label-less dismiss button takes its icon from here. */
internal object RestrictedAccessSingletons {
    val dismissIconContent: @Composable () -> Unit = { Icon(Icons.Default.Close, contentDescription = null) }
}
