// Stand-in for com.npaw.NpawPlugin (NPAW/Youbora SDK), which Maven does not serve. It keeps the
// analytics options and builds VideoAdapters that record the events their adapters fire; nothing
// is sent anywhere.
package com.npaw

import com.npaw.analytics.video.VideoBuilder
import com.npaw.core.options.AnalyticsOptions
import okhttp3.OkHttpClient

class NpawPlugin(
    val accountCode: String,
    private val analyticsOptions: AnalyticsOptions = AnalyticsOptions(),
) {
    fun getAnalyticsOptions(): AnalyticsOptions = analyticsOptions

    fun videoBuilder(): VideoBuilder = VideoBuilder(this)

    companion object {
        /** The client NPAW's own requests go through. */
        val httpClient: OkHttpClient by lazy { OkHttpClient() }
    }
}
