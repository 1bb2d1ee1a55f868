/*
 * Hands events from a DeferredMediaPeriod to its caller. The event flags are set whether or not a
 * callback exists yet. attachCallback replays the flagged events first and then enables live
 * forwarding.
 */
package app.player.tracks

import app.source.ComponentMarker
import app.source.PackageFeature

/**
 * Remembers the wrapped period's prepared and continue-loading events until a callback is
 * attached, then reports them on behalf of [owner].
 */
class DeferredPeriodCallback(private val owner: DeferredMediaPeriod) : ComponentMarker {
    /**
     * These flags stay true once set, so every later attachCallback replays both events again.
     */
    var sourcePrepared = false
    var sourceCompleted = false
    var callbackReady = false
    var callback: ComponentMarker? = null

    override fun onContinueLoadingRequested(source: PackageFeature) {
        this.sourceCompleted = true
        if (this.callbackReady) {
            val componentMarker = this.callback
            if (componentMarker != null) {
                componentMarker.onContinueLoadingRequested(this.owner)
            }
        }
    }

    override fun onPrepared(source: PackageFeature) {
        this.sourcePrepared = true
        if (this.callbackReady) {
            val componentMarker = this.callback
            if (componentMarker != null) {
                componentMarker.onPrepared(this.owner)
            }
        }
    }

    fun attachCallback(componentMarker: ComponentMarker) {
        this.callback = componentMarker
        // Replays in order: prepared first, then continue-loading.
        if (this.sourcePrepared) {
            componentMarker.onPrepared(this.owner)
        }
        if (this.sourceCompleted) {
            componentMarker.onContinueLoadingRequested(this.owner)
        }
        this.callbackReady = true
    }
}
