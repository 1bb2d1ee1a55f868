/*
 * Composable lambda object that forwards its three stored ints and action to
 * DownloadItemRow.Content. It ignores both the constructor's changed value and the force argument.
 */
package app.ui.compose2

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class ContentLambda(
    val parcelable: Int,
    val context: Int,
    val activity: Int,
    val action: () -> Unit,
    changed: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, force: Int) {
        app.ui.download.DownloadItemRow.Content(parcelable, context, activity, action, composer, updateChangedFlags(1))
    }
}
