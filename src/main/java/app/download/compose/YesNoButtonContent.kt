/*
 * Composable button label whose text depends on the variant number given at construction. It is
 * invoked with a RowScope, the receiver that Material button content lambdas provide.
 */
package app.download.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import tv.app1001.android.R

// Button label: variant 0 shows "yes", any other variant shows "no"
internal class YesNoButtonContent(
    private val variant: Int,
) {

    @Composable
    operator fun invoke(
        scope: RowScope,
    ) {
        with(scope) {
            when (variant) {
                0 -> {
                    Text(text = stringResource(R.string.yes))
                }
                else -> {
                    Text(text = stringResource(R.string.no))
                }
            }
        }
    }
}
