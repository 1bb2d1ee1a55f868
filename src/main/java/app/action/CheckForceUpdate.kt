/*
 * Immutable flow event whose only payload is an AppInfo value.
 */
package app.action

import app1001.common.domain.model.device.AppInfo

internal data class CheckForceUpdate(val appInfo: AppInfo) : FlowEvent
