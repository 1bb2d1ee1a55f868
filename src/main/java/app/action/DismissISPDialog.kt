/*
 * Event that records which content provider's dialog was dismissed and whether it was cancelled.
 */
package app.action

import app1001.common.domain.model.isp.ContentProviderType

data class DismissISPDialog(
    val provider: ContentProviderType,
    val isCancel: Boolean
) : FlowEvent
