/*
 * Repeats a DownloadItemRow call with the stored modifier, colors, content and defaults whenever
 * it is invoked.
 */
package app.download.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.ui.content.DownloadItemRow

/**
 * The changed constructor parameter is not kept as a field.
 */
class ModifierLambdaWrapper(
    val modifier: Modifier,
    val backgroundColor: Color,
    val contentColor: Color,
    val content: ComposableLambda,
    changed: Int,
    val defaults: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // The change word is always the constant 3073, whatever the constructor's or invoke's
        // changed values are.
        DownloadItemRow(
            modifier,
            backgroundColor,
            contentColor,
            content,
            composer,
            updateChangedFlags(3073),
            defaults,
        )
    }
}
