/*
 * Callable object rendering composable content by a private variant: 0 draws the logo_1001
 * drawable with 32 dp top padding and no content description, and other values draw nothing.
 */
package app.util2

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.Image as TitledImage
import tv.app1001.android.R

@Suppress("FunctionNaming")
class LogoLambda private constructor(
    private val variant: Int
) {
    @Composable
    operator fun invoke() {
        when (variant) {
            0 -> TitledImage(
                painterResource(R.drawable.logo_1001),
                null,
                Modifier.padding(top = 32.dp)
            )
            else -> Unit
        }
    }

    /**
     * The private constructor limits use to these two instances; variant 1 reaches the else
     * branch.
     */
    companion object {
        val LOGO_CONTENT = LogoLambda(0)
        val EMPTY_CONTENT = LogoLambda(1)
    }
}
