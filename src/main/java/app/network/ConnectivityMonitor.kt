/*
 * Turns default-network callbacks into a flow of network statuses, starting with a snapshot at
 * subscription and dropping repeats the comparator deems equal. stateFromCapabilities builds each
 * connected status and records its transport in state.
 */
package app.network

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.cachedata.ConnectedNetwork
import app.cachedata.DisconnectedNetwork
import app.cachedata.NetworkStatus
import app.cachedata.NetworkType
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.update

internal class ConnectivityMonitor(
    val connectivityManager: ConnectivityManager,
) {
    /**
     * Starts as MOBILE and keeps the last connected type after a disconnection.
     */
    val state: MutableStateFlow<NetworkType> = MutableStateFlow(NetworkType.MOBILE)

    val networkState =
        callbackFlow {
            val callback = NetworkCallbackAdapter(this, this@ConnectivityMonitor, NK_CONNECTIVITY)
            connectivityManager.registerDefaultNetworkCallback(callback)
            // Sent after registering, so collectors get a value even if no callback ever fires.
            trySend(currentState(connectivityManager))

            awaitClose { connectivityManager.unregisterNetworkCallback(callback) }
        }.distinctUntilChanged(areEquivalent = ConnectionStateComparator)

    /**
     * A missing active network or missing capabilities for it yields DisconnectedNetwork.
     */
    fun currentState(connectivityManager: ConnectivityManager): NetworkStatus =
        connectivityManager.activeNetwork?.let {
            connectivityManager.getNetworkCapabilities(it)?.let { networkCapabilities ->
                stateFromCapabilities(networkCapabilities)
            }
        } ?: DisconnectedNetwork

    fun stateFromCapabilities(networkCapabilities: NetworkCapabilities): NetworkStatus {
        // Requires the internet capability, validated by the system.
        if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) && networkCapabilities.hasCapability(
                NetworkCapabilities.NET_CAPABILITY_VALIDATED
            )
        ) {
            // Wi-Fi is checked before cellular and ethernet; any other transport counts as
            // disconnected and leaves state alone.
            val type = when {
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NetworkType.WIFI
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> NetworkType.MOBILE
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> NetworkType.ETHERNET
                else -> return DisconnectedNetwork
            }
            state.update { type }
            // A reported 0 is outside both ranges, so it never marks the link as low: 1200 kbps
            // down is low, 5000 down with 300 up is low, 5000 and 800 is not.
            val lowBandwidth =
                networkCapabilities.linkDownstreamBandwidthKbps in 1..1499 || networkCapabilities.linkUpstreamBandwidthKbps in 1..499
            return ConnectedNetwork(type, lowBandwidth)
        }
        return DisconnectedNetwork
    }
}
