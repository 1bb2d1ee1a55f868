/*
 * Runs one of three composables, picked by kind: the payment error dialog, a list's content or a
 * carousel's content. The public constructor fixes kind to 0 and stores the payment state as
 * target. resId is the second argument in every branch. changed always has its lowest bit set
 * before updateChangedFlags, and the composer's own changedValue is ignored.
 */
package app.subscription

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import app.core.ErrorReporter
import app.ui.carousel.CarouselContent
import app.ui.content.DigestHolder
import app.ui.list.ListContent

class ComposeRetryLambda(
    private val resId: Int,
    private val changed: Int,
    private val kind: Int,
    private val target: Any?,
) :
    Function2<Composer, Int, Unit> {

    constructor(resId: Int, state: PaymentState?, changed: Int) : this(resId, changed, 0, state)

    override fun invoke(composer: Composer, changedValue: Int) {
        when (kind) {
            0 -> {
                val flags = updateChangedFlags(changed or 1)
                // Kind 0 always passes the bare Modifier companion, so no stored modifier reaches
                // the dialog.
                ErrorReporter.PaymentErrorDialog(
                    Modifier,
                    resId,
                    target as PaymentState?,
                    composer,
                    flags
                )
            }

            1 -> {
                val flags = updateChangedFlags(changed or 1)
                ListContent.Content(
                    target as Modifier,
                    resId,
                    composer,
                    flags
                )
            }

            else -> {
                val flags = updateChangedFlags(changed or 1)
                // Any kind other than 0 and 1 ends up here and requires target to be a
                // DigestHolder.
                CarouselContent.Content(
                    target as DigestHolder,
                    resId,
                    composer,
                    flags
                )
            }
        }
    }
}
