package app.action

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.cachedata.DisconnectedNetwork
import app.ui.helpers.ErrorDialog
import app1001.common.domain.model.Asset
import tv.app1001.android.R

/** The play path's error dialog: the access check failed for [asset] (not a lost connection). */
data class ErrorDialogEvent(val isNotAuthorised: Boolean, val assetId: String, val asset: Asset)

/** Shows the view model's play errors: no internet for a lost connection, else the generic error. */
@Composable
fun PlayErrorDialog(viewModel: MainViewModel) {
    val error = remember { mutableStateOf<Any?>(null) }
    LaunchedEffect(viewModel) { for (e in viewModel.errorEvents) error.value = e }
    val shown = error.value ?: return
    val close = { error.value = null }
    ErrorDialog(if (shown is DisconnectedNetwork) R.string.noInternetErrorDescription else R.string.genericErrorDescription, 0, false, close, close)
}
