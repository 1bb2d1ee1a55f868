package app.player3

import android.content.Context
import app1001.common.domain.model.device.AppInfo
import app1001.common.domain.model.device.DeviceInfo

/** The app and device facts the ad tag's placeholders take (StateUpdateCollector). */
class DeviceEnvironment(val context: Context, val appInfo: AppInfo, val deviceInfo: DeviceInfo)
