/*
 * FlowEvent carrying the chosen B2bProviderCategory, compared by value as a data class.
 */
package app.action

import app1001.common.domain.model.subscription.B2bProviderCategory

internal data class OnB2bCategoryClicked(
    val category: B2bProviderCategory,
) : FlowEvent
