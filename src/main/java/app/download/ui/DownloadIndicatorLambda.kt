/*
 * Stores every argument of DownloadIndicatorKt.DownloadIndicator in fields so that the call can be
 * made later, when a caller invokes this object with a Composer.
 */
package app.download.ui

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

import app1001.common.domain.model.download.DownloadState

import components.DownloadIndicatorKt

class DownloadIndicatorLambda(
    @JvmField val modifier: Modifier,
    @JvmField val onClick: Function0<*>,
    @JvmField val trackColor: Long,
    @JvmField val idleColor: Long,
    @JvmField val progressColor: Long,
    @JvmField val failedColor: Long,
    @JvmField val size: Float,
    @JvmField val strokeWidth: Float,
    @JvmField val state: DownloadState,
    @JvmField val progress: Float,
    @JvmField val enabled: Boolean,
    @JvmField val iconResId: Int,
    @JvmField val descriptionResId: Int,
    @JvmField val iconSize: Float,
    changedFlags: Int
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        // The final argument is always W.b_2.t(1), evaluated anew on each invoke, whatever value
        // changed holds.
        val t = W.b_2.t(1)

        // Arguments follow the constructor's field order, with composer inserted just before that
        // final value.
        DownloadIndicatorKt.DownloadIndicator(
            modifier,
            onClick,
            trackColor,
            idleColor,
            progressColor,
            failedColor,
            size,
            strokeWidth,
            state,
            progress,
            enabled,
            iconResId,
            descriptionResId,
            iconSize,
            composer,
            t
        )
    }
}
