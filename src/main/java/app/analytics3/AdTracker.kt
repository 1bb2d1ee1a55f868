/*
 * Marks analytics events as ad events while an ad break is running, and forwards ad errors to the
 * ad config. Each of the three methods first checks the public state, which starts at NOT_ACTIVE
 * and is never changed inside this class, so a caller must set it to AD_RUNNING before anything
 * happens.
 */
package app.analytics3

import app.analytics.ads.AdBreakSource
import app.analytics.data.AdError
import app.analytics.data.AnalyticsEvent
import app.analytics.handler.AdConfig
import listeners.ActionListener

class AdTracker constructor(
    source: AdBreakSource,
    val config: AdConfig
) : ActionListener {

    var state: AdState = AdState.NOT_ACTIVE
    /**
     * Stays -1 until a caller sets it; onExit and reportError pass on whatever value it holds.
     */
    var adBreakPosition: Int = -1


    override fun onEnter(source: AnalyticsEvent) {
        // Events outside a running ad break are left untouched.
        if (this.state != AdState.AD_RUNNING) {
            return
        }

        // client-side ad
        source.sourceType = 2
        source.adId = null
        source.adSystem = null
        source.adTag = null
        source.isAdEvent = true
    }

    override fun onExit(target: AnalyticsEvent) {
        if (this.state != AdState.AD_RUNNING) {
            return
        }

        // client-side ad
        target.sourceType = 2
        target.adId = null
        target.adSystem = null
        target.adTag = null
        target.isAdEvent = true
        target.adBreakPosition = this.adBreakPosition
    }

    fun reportError(errorCode: AdError) {
        if (this.state != AdState.AD_RUNNING) {
            return
        }

        this.config.reportError(
            this.adBreakPosition,
            errorCode.code,
            errorCode.message,
            errorCode.severity
        )
    }
}
