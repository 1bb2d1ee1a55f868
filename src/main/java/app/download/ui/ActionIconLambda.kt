/*
 * Draws one of several small Compose pieces, chosen by an integer kind fixed at construction: a
 * progress spinner, a transparent loader surface, back, clear, search and play icons, a back
 * button or a snackbar section. Callers take a shared instance from the companion object and
 * invoke it as a composable. Kinds 2 to 4 draw nothing, and any kind above 9 falls through to the
 * snackbar section.
 */
package app.download.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme2.LocalColors
import app.theme2.NavigationIconColor
import app.ui2.SnackBarSection
import tv.app1001.android.R
import androidx.compose.material.Icon as MaterialIcon

class ActionIconLambda(private val kind: Int) {

    // The arguments are not kept; this instance only draws the snackbar section.
    constructor(
        hostState: SnackbarHostState,
        shape: RoundedCornerShape,
        containerColor: Long,
        contentColor: Long,
        actionColor: Long,
        elevation: Float,
        changed: Int
    ) : this(10)

    @Composable
    operator fun invoke() {
        // The kind never changes after construction, so an instance draws the same branch on every
        // recomposition.
        when (kind) {
            0 -> CircularProgressIndicator()
            // The 128 dp surface has a transparent background and takes its content color from the
            // current theme colors; the test tag lets UI tests find it.
            1 -> Surface(
                modifier = Modifier.size(128.dp).testTag("loaderDialog"),
                color = Color.Transparent,
                contentColor = LocalColors.current.contentColor,
                content = LoaderContent.progress
            )
            // Kinds 2, 3 and 4 emit nothing, which gives callers an empty slot.
            2 -> {}
            3 -> {}
            4 -> {}
            5 -> MaterialIcon(
                painterResource(R.drawable.ic_back),
                stringResource(R.string.back),
                Modifier.size(24.dp).flipUnlessRtl(),
                NavigationIconColor
            )
            6 -> BackButton(EmptyAction.previewBackClick)
            // Color.Unspecified leaves the drawable's own colors untinted.
            7 -> Icon(
                painterResource(R.drawable.delete),
                stringResource(R.string.clear),
                tint = Color.Unspecified
            )
            8 -> {
                val description = stringResource(R.string.search)
                val colors = LocalColors.current
                // The theme's icon tint is drawn at half alpha, so an opaque tint appears 50%
                // transparent.
                Icon(Icons.Filled.Search, description, tint = colors.iconTint.copy(alpha = 0.5f))
            }
            // With a null content description the icon is treated as decorative; it fills its
            // parent.
            9 -> Icon(painterResource(R.drawable.play), null, Modifier.fillMaxSize())
            else -> SnackBarSection(null)
        }
    }

    /**
     * Kind 9 has no shared instance here, and kind 10 comes only from the secondary constructor.
     */
    companion object {
        val progressIndicator = ActionIconLambda(0)
        val loaderDialog = ActionIconLambda(1)
        val blankContent = ActionIconLambda(2)
        val placeholderContent = ActionIconLambda(3)
        val noContent = ActionIconLambda(4)
        val backIcon = ActionIconLambda(5)
        val backButtonPreview = ActionIconLambda(6)
        val clearIcon = ActionIconLambda(7)
        val searchIcon = ActionIconLambda(8)
    }
}
