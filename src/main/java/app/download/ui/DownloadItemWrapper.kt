/*
 * Stores every argument of a DownloadProgressBar call and repeats that call each time it is
 * invoked with a Composer, so the progress bar can be passed around as a (Composer, Int) function.
 */
package app.download.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import app.mobile.support.DownloadProgressBar
import app1001.common.domain.model.download.DownloadState

class DownloadItemWrapper(
    val modifier: Modifier,
    val onClick: () -> Unit,
    val trackColor: Color,
    val progressColor: Color,
    val iconTint: Color,
    val backgroundColor: Color,
    val size: Dp,
    val strokeWidth: Dp,
    val downloadState: DownloadState,
    val iconSize: Dp,
    val showProgress: Boolean,
    val iconRes: Int,
    val completedIconRes: Int,
    val padding: Dp,
    val content: ComposableLambda,
    val changedFlags: Int,
    val changedFlags1: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Both flag words come from the constructor, and the changed argument is not used. Only
        // the first word gets its lowest bit set before updateChangedFlags; changedFlags1 goes
        // through updateChangedFlags as it is.
        DownloadProgressBar(
            modifier,
            onClick,
            trackColor,
            progressColor,
            iconTint,
            backgroundColor,
            size,
            strokeWidth,
            downloadState,
            iconSize,
            showProgress,
            iconRes,
            completedIconRes,
            padding,
            content,
            composer,
            updateChangedFlags(changedFlags or 1),
            updateChangedFlags(changedFlags1),
        )
    }
}
