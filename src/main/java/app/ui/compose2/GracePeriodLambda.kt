/*
 * Stores the arguments of one composable call and replays that call when Compose invokes this
 * object with a Composer. Both constructors fill the same fields, and the stored id picks the
 * branch in invoke, which casts each field back to the type its target expects. Ids 0 and 1 pass
 * the values to ErrorReporter.report, and any other id passes them to GracePeriodContent.
 */
package app.ui.compose2

import androidx.compose.runtime.Composer
import app1001.common.domain.model.isp.GracePeriodStatus
import banner.ErrorReporter
import content.GracePeriodContent
import app.fragment.helpers.ComposerUtils
import kotlin.jvm.internal.Lambda
import state.ScreenState

/**
 * Shared composable lambda. Variants 0 and 1 render the grace period banner; variant 2 renders
 * [GracePeriodContent] and reuses the same slots for a [ScreenState] and callbacks.
 */
@Suppress("UNCHECKED_CAST")
class GracePeriodLambda : Lambda<Unit>, Function2<Composer, Int, Unit> {
    /**
     * Selects the branch in invoke. The ScreenState constructor always sets it to 2, while the
     * banner constructor copies its id argument.
     */
    val id: Int
    /**
     * Typed Any because it holds a GracePeriodStatus for ids 0 and 1 and a ScreenState for id 2.
     * Title and message likewise hold either strings or one-argument callbacks.
     */
    val status: Any
    val showBanner: Boolean
    val onAction: () -> Unit
    val title: Any
    val message: Any
    val onDetails: Function<*>
    val onClose: Function<*>
    val onConfirm: Function<*>
    val changed: Int

    constructor(
        model: ScreenState,
        showBanner: Boolean,
        onAction: () -> Unit,
        onFirstChange: Function1<*, *>,
        onSecondChange: Function1<*, *>,
        onThirdChange: Function1<*, *>,
        onClose: () -> Unit,
        onConfirm: () -> Unit,
        changed: Int
    ) : super(2) {
        this.id = 2
        this.status = model
        this.showBanner = showBanner
        this.onAction = onAction
        // The three change callbacks go into title, message and onDetails, and the else branch of
        // invoke casts them back in that same order.
        this.title = onFirstChange
        this.message = onSecondChange
        this.onDetails = onThirdChange
        this.onClose = onClose
        this.onConfirm = onConfirm
        this.changed = changed
    }

    constructor(
        showBanner: Boolean,
        status: GracePeriodStatus,
        title: String,
        message: String,
        onAction: () -> Unit,
        onDetails: () -> Unit,
        onClose: () -> Unit,
        onConfirm: () -> Unit,
        changed: Int,
        id: Int
    ) : super(2) {
        // The casts in invoke expect id 0 or 1 with this constructor, since any other id takes the
        // else branch, which reads status as a ScreenState.
        this.id = id
        this.showBanner = showBanner
        this.status = status
        this.title = title
        this.message = message
        this.onAction = onAction
        this.onDetails = onDetails
        this.onClose = onClose
        this.onConfirm = onConfirm
        this.changed = changed
    }

    /**
     * The id parameter is never read; branching uses the stored id field.
     */
    override fun invoke(composer: Composer, id: Int) {
        when (this.id) {
            0 -> {
                // The low bit is set before updateChangedFlags, so changed = 4 is passed as 5, and
                // the result goes last to report after the composer.
                var local = ComposerUtils.updateChangedFlags(changed or 1)
                ErrorReporter.report(
                    showBanner,
                    status as GracePeriodStatus,
                    title as String,
                    message as String,
                    onAction,
                    onDetails as () -> Unit,
                    onClose as () -> Unit,
                    onConfirm as () -> Unit,
                    composer,
                    local
                )
                return
            }

            // Makes the same call with the same arguments as branch 0.
            1 -> {
                var local2 = ComposerUtils.updateChangedFlags(changed or 1)
                ErrorReporter.report(
                    showBanner,
                    status as GracePeriodStatus,
                    title as String,
                    message as String,
                    onAction,
                    onDetails as () -> Unit,
                    onClose as () -> Unit,
                    onConfirm as () -> Unit,
                    composer,
                    local2
                )
                return
            }

            else -> {
                val updated = ComposerUtils.updateChangedFlags(changed or 1)
                // Each cast here holds only for objects built with the ScreenState constructor.
                GracePeriodContent(
                    status as ScreenState,
                    showBanner,
                    onAction,
                    title as (Any?) -> Unit,
                    message as (Any?) -> Unit,
                    onDetails as (Any?) -> Unit,
                    onClose as () -> Unit,
                    onConfirm as () -> Unit,
                    composer,
                    updated
                )
                return
            }
        }
    }
}
