// Stand-in for com.npaw.analytics.utils.Log (NPAW/Youbora SDK), which Maven does not serve: adds
// the analytics logger to NPAW's Log.
package com.npaw.analytics.utils

import com.npaw.shared.extensions.Logger

object Log {
    private val analyticsLogger = Logger("NpawAnalytics")

    val com.npaw.shared.extensions.Log.analytics: Logger
        get() = analyticsLogger
}
