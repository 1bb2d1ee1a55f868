package app.support.util

import androidx.compose.material.MaterialTheme
import androidx.compose.material.SnackbarData
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme2.LocalColors

// The app's snackbar, moved out unchanged from the R8-merged PackageFeature's companion (Theme -> LocalColors).
@Composable
fun Snackbar(snackbarData: SnackbarData) = androidx.compose.material.Snackbar(
    snackbarData = snackbarData,
    modifier = Modifier,
    shape = MaterialTheme.shapes.large,
    backgroundColor = LocalColors.current.background,
    contentColor = LocalColors.current.secondaryText,
    actionColor = LocalColors.current.accent,
    elevation = 6.dp
)
