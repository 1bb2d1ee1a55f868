/*
 * Subscription access flow, optionally voucher-based, with an optional asset id and content.
 */
package app.action

import app1001.common.domain.model.MediaAsset

data class SubscriptionAccessFlow(
    val isVoucherFlow: Boolean,
    val assetId: String = "",
    val content: MediaAsset? = null,
) : AccessFlow
