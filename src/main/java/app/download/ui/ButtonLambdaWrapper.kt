/*
 * Holds the full argument list of one InputField call and repeats that call each time it is
 * invoked, so the call can be passed around as a plain (Composer, Int) function value.
 */
package app.download.ui

import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import app.ui.content.InputField
import app.ui.shape.RoundedShape

class ButtonLambdaWrapper(
    val modifier: Modifier,
    val scaffoldState: ScaffoldState,
    val topBar: ComposableLambda,
    val bottomBar: ComposableLambda,
    val snackbarHost: ComposableLambda,
    val floatingActionButton: ComposableLambda,
    val floatingActionButtonPosition: Int,
    val shape: RoundedShape,
    val elevation: Dp,
    val backgroundColor: Color,
    val contentColor: Color,
    val surfaceColor: Color,
    val scrimColor: Color,
    val content: ComposableLambda,
    val changedFlags: Int,
    val defaults: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // The changed argument is not used. Each run passes the stored changedFlags with its
        // lowest bit set, through updateChangedFlags, and passes defaults unchanged, so every call
        // sends the same flags.
        InputField(
            modifier,
            scaffoldState,
            topBar,
            bottomBar,
            snackbarHost,
            floatingActionButton,
            floatingActionButtonPosition,
            shape,
            elevation,
            backgroundColor,
            contentColor,
            surfaceColor,
            scrimColor,
            content,
            composer,
            updateChangedFlags(changedFlags or 1),
            defaults,
        )
    }
}
