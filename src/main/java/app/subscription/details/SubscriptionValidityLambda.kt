/*
 * Stores the arguments of a subscription validity message and passes them, in the same order, to
 * SubscriptionValidityMessage when composed.
 */
package app.subscription.details

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app1001.common.domain.model.isp.SubscriptionValidityState
import kotlin.jvm.internal.Lambda
import main.ValueCallback2

class SubscriptionValidityLambda(
    val validityState: SubscriptionValidityState,
    val title: String,
    val subtitle: String,
    val validUntil: Long,
    val voucherCode: String,
    val showRedeem: Boolean,
    val onClick: ValueCallback2,
    val flags: Int,
    val kind: Int,
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        // The flags come from the stored flags with bit 0 set, not from changed; for example,
        // flags 4 becomes 5 before updateChangedFlags.
        val updatedFlags = updateChangedFlags(flags or 1)
        SubscriptionValidityMessage(validityState, title, subtitle, validUntil, voucherCode, showRedeem, onClick, composer, updatedFlags)
    }
}
