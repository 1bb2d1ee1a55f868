/*
 * Composable callable object that shows the delete confirmation title as plain text, read from
 * string resources on each composition.
 */
package app.download.compose

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import tv.app1001.android.R

internal class DeleteConfirmationTitle {

    @Composable
    operator fun invoke() {
        Text(
            text = stringResource(R.string.download_delete_confirmation_title),
        )
    }
}
