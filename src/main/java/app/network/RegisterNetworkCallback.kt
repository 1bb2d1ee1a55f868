/*
 * Producer block for a channel of VPN state: it registers a VPN-kind adapter for the owner's
 * request, sends no first value itself, and unregisters once the channel closes.
 */
package app.network

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

internal class RegisterNetworkCallback(private val owner: VpnMonitor) : suspend (ProducerScope<Boolean>) -> Unit {

    override suspend fun invoke(channel: ProducerScope<Boolean>) {
        val callback = NetworkCallbackAdapter(channel, owner, NK_VPN)
        owner.connectivityManager.registerNetworkCallback(owner.request, callback)
        channel.awaitClose {
            owner.connectivityManager.unregisterNetworkCallback(
                callback
            )
        }
    }
}
