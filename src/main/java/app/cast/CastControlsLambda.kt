/*
 * Picks one cast-control element by integer variant and reads uiState through unchecked casts, so
 * the state's value must match what that branch expects. Variants 0 and 1 show the media title and
 * a play or pause icon from a CastUiState, 3 is a text button, 5 picks a password icon from a
 * Boolean, and 4 and the fallback render a composable lambda held in the state as a traversal
 * group. Variant 2 draws nothing and writes a computed Offset back into the state.
 */
package app.cast

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.sp
import app.actions.StateAction
import app.castcontrols.ControlButtonLabel
import app.castplayer.CastUiState
import app.castplayer.PlayerState
import app.components.AppTextButton
import app.components.ContentContainer
import tv.app1001.android.R
import kotlin.math.max
import kotlin.math.min

@Suppress("UNCHECKED_CAST")
@Composable
fun CastControlsLambda(
    variant: Int,
    uiState: MutableState<*>,
    containerBounds: IntRect? = null,
    elementBounds: IntRect? = null,
) {
    when (variant) {
        0 -> Text(
            text = (uiState.value as CastUiState).content.media.title,
            fontSize = 12.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )

        1 -> Icon(
            painter = painterResource(
                id = if ((uiState.value as CastUiState).content.state == PlayerState.PLAYING) {
                    R.drawable.pause
                } else {
                    R.drawable.play
                },
            ),
            contentDescription = null,
        )

        // Both bounds are required here, or the !! throws. Each axis gives the center of the
        // element's overlap with the container as a fraction of the element's size: an element
        // spanning 0..100 inside a container spanning 50..200 overlaps 50..100, so x = (100 + 50)
        // / 2 / 100 = 0.75. The halving is integer division.
        2 -> {
            val container = containerBounds!!
            val element = elementBounds!!
            // Relative position of the visible part's center inside the element, per axis.
            var y = 1f
            // An element starting at or past the container's right edge gives 0, one ending at or
            // before its left edge gives 1, and a zero-width element gives 0.
            val x = if (element.left < container.right) {
                if (element.right <= container.left) {
                    1f
                } else if (element.right - element.left != 0) {
                    ((min(container.right, element.right) + max(container.left, element.left)) / 2 - element.left)
                        .toFloat() / (element.right - element.left)
                } else {
                    0f
                }
            } else {
                0f
            }
            // Vertically, starting at or below the bottom gives 0, ending at or above the top
            // keeps the initial 1, and zero height gives 0.
            if (element.top < container.bottom) {
                if (element.bottom > container.top) {
                    y = if (element.height != 0) {
                        ((min(container.bottom, element.bottom) + max(container.top, element.top)) / 2 - element.top)
                            .toFloat() / element.height
                    } else {
                        0f
                    }
                }
            } else {
                y = 0f
            }
            (uiState as MutableState<Offset>).value = Offset(x, y)
        }

        3 -> {
            // remember keeps one StateAction across recompositions, so the button's click handler
            // stays the same object.
            val onClick = remember { StateAction(uiState, 16) }
            AppTextButton(
                onClick = onClick,
                content = ControlButtonLabel,
            )
        }

        4 -> Box(
            modifier = Modifier.semantics(mergeDescendants = false) { isTraversalGroup = true },
        ) {
            (uiState.value as @Composable () -> Unit)()
        }

        5 -> Icon(
            painter = painterResource(
                id = if (uiState.value as Boolean) R.drawable.hide_password else R.drawable.show_password,
            ),
            contentDescription = "Password toggle",
        )

        else -> ContentContainer(
            Modifier.semantics(mergeDescendants = false) { isTraversalGroup = true },
            uiState.value as @Composable () -> Unit,
        )
    }
}
