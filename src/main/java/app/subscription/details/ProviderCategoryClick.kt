/*
 * Zero-argument click handler that reports a provider category to onSelect. Kind 0 sends TELCO_ISP
 * and every other kind sends VOUCHER.
 */
package app.subscription.details

import app1001.common.domain.model.subscription.B2bProviderCategory
import kotlin.jvm.internal.Lambda
import app.main.ActionMapper

class ProviderCategoryClick(
    val onSelect: ActionMapper,
    val kind: Int,
) : Lambda<Unit>(0), Function0<Unit> {

    override fun invoke() {
        // Only 0 is matched, so kind 1, used for the voucher list, and any other number both reach
        // VOUCHER.
        when (kind) {
            0 -> {
                val category = B2bProviderCategory.TELCO_ISP
                onSelect.invoke(category)
            }

            else -> {
                val category = B2bProviderCategory.VOUCHER
                onSelect.invoke(category)
            }
        }
    }
}
