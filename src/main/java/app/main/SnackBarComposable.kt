package app.main

import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.support.util.Snackbar
import androidx.compose.material.SnackbarHost as SnackBarHost

/**
 * Snackbar host content that shows each snackbar with the app's [Snackbar].
 */
internal object SnackBarComposable {
    /**
     * The padding keeps snackbars above the system navigation bar, and every snackbar is drawn
     * with the app's Snackbar.
     */
    val snackBarHost: @Composable (SnackbarHostState) -> Unit = {
        SnackBarHost(it, Modifier.navigationBarsPadding()) { snackBarData -> Snackbar(snackBarData) }
    }
}
