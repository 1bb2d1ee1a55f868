/*
 * Supplies three session-level values, each exposed by a getter annotated with @Param under its
 * key and priority. They are the device description, the application name and the default locale,
 * read from the analytics options and the Android context.
 */
package com.npaw.analytics.session

import android.content.Context

import com.npaw.core.data.DeviceInfo
import com.npaw.core.options.AnalyticsOptions
import com.npaw.core.util.Utils
import com.npaw.shared.core.params.Param

import java.util.Locale

internal class SessionParams(
    private val analyticsOptions: AnalyticsOptions,
    private val context: Context
) {

    @Param(key = "deviceInfo", priority = 9)
    fun getDeviceInfoString(): String {
        // Builds a DeviceInfo from the configured device fields and returns it as JSON text; only
        // the device type step also receives the context.
        return DeviceInfo.Builder()
            .setDeviceBrand(analyticsOptions.deviceBrand)
            .setDeviceModel(analyticsOptions.deviceModel)
            .setDeviceType(analyticsOptions.deviceType, context)
            .setDeviceCode(analyticsOptions.deviceCode)
            .setDeviceOsName(analyticsOptions.deviceOsName)
            .setDeviceOsVersion(analyticsOptions.deviceOsVersion)
            .build()
            .mapToJSONString()
    }

    @Param(key = "navContext", priority = 10)
    fun getNavContext(): String {
        return Utils.getApplicationName(context)
    }

    @Param(key = "language", priority = 9)
    fun getLanguage(): String {
        // Locale.toString() joins language and country with an underscore, so en_US is reported as
        // en-US.
        return Locale.getDefault().toString().replace('_', '-')
    }
}
