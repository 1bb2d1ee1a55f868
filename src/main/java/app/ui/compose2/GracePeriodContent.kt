/*
 * Captures every argument for AppColors.ErrorReporter (the grace period status, four callbacks,
 * title, message and mask) and calls it when invoked with a non-null composer. The stored changed
 * value is ORed with 1 before W.b_2.t, so 0 becomes 1 and 4 becomes 5.
 */
package app.ui.compose2

import androidx.compose.runtime.Composer
import app1001.common.domain.model.isp.GracePeriodStatus
import kotlin.jvm.internal.Lambda
import app.theme2.AppColors

class GracePeriodContent(
    val status: GracePeriodStatus,
    val onContinue: () -> Unit,
    val onCancel: () -> Unit,
    val onDismiss: () -> Unit,
    val onRetry: () -> Unit,
    val title: String,
    val message: String,
    val mask: Int,
    val changed: Int,
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        AppColors.ErrorReporter(
            status = status,
            onContinue = onContinue,
            onCancel = onCancel,
            onDismiss = onDismiss,
            onRetry = onRetry,
            title = title,
            message = message,
            mask = mask,
            composer = composer,
            changed = W.b_2.t(this.changed or 1),
        )
    }
}
