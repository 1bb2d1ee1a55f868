/*
 * Holds a full set of DetailsContent arguments. Running the lambda calls DetailsContent with the
 * nine stored values in constructor order.
 */
package app.download.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import content.DetailsContent
import app.ui.unit.f_2

/**
 * Captures the DetailsContent arguments and invokes DetailsContent again when the lambda is run.
 */
internal class DetailsItemLambda(
    val modifier: Modifier,
    val size: Float,
    val color: Long,
    val style: Int,
    val weight: Float,
    val icon: f_2,
    val value: Int,
    val border: Long,
    val label: f_2,
    val changedFlags: Int,
    val maskFlags: Int,
) {
    @Composable
    operator fun invoke() {
        // Arguments are passed by position, so their order must match the DetailsContent parameter
        // list.
        DetailsContent(
            modifier,
            size,
            color,
            style,
            weight,
            icon,
            value,
            border,
            label,
        )
    }
}
