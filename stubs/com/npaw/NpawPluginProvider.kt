// Stand-in for com.npaw.NpawPluginProvider (NPAW/Youbora SDK), which Maven does not serve: holds
// the one plugin that initialize() made; getInstance() is null until then.
package com.npaw

import com.npaw.core.options.AnalyticsOptions

object NpawPluginProvider {
    @Volatile
    private var instance: NpawPlugin? = null

    @JvmStatic
    fun initialize(accountCode: String, analyticsOptions: AnalyticsOptions = AnalyticsOptions()): NpawPlugin =
        NpawPlugin(accountCode, analyticsOptions).also { instance = it }

    @JvmStatic
    fun getInstance(): NpawPlugin? = instance
}
