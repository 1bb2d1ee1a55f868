/*
 * Lets one object act as both the bandwidthMeter and the transferListener. Calls to a, e,
 * getBitrateEstimate and getTransferListener go to bandwidthMeter, and calls to b, c, d and f go
 * to transferListener, each with arguments unchanged. It keeps no state beyond the two delegates.
 */
package datasource.http

import T2.e_2
import android.os.Handler
import t2.G_2
import t2.c_2
import t2.l
import x2.h_2

/**
 * Forwards bandwidth queries to the bandwidth meter and transfer events to the transfer listener.
 */
class ForwardingBandwidthListener(
    private val bandwidthMeter: e_2,
    private val transferListener: G_2
) : e_2, G_2 {
    override fun a(eventHandler: Handler?, eventListener: h_2) {
        bandwidthMeter.a(eventHandler, eventListener)
    }

    override fun b(source: c_2, dataSpec: l, isNetwork: Boolean) {
        transferListener.b(source, dataSpec, isNetwork)
    }

    override fun c(source: c_2, dataSpec: l, isNetwork: Boolean) {
        transferListener.c(source, dataSpec, isNetwork)
    }

    override fun d(source: c_2, dataSpec: l, isNetwork: Boolean) {
        transferListener.d(source, dataSpec, isNetwork)
    }

    override fun e(eventListener: h_2) {
        bandwidthMeter.e(eventListener)
    }

    override fun f(source: c_2, dataSpec: l, isNetwork: Boolean, bytesTransferred: Int) {
        transferListener.f(source, dataSpec, isNetwork, bytesTransferred)
    }

    override fun getBitrateEstimate(): Long {
        return bandwidthMeter.bitrateEstimate
    }

    /**
     * Returns the bandwidthMeter's transferListener property, not this object's transferListener
     * field, so the two results can differ.
     */
    override fun getTransferListener(): G_2? {
        return bandwidthMeter.transferListener
    }
}
