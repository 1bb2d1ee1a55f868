/*
 * Adapts platform network callbacks for one of two owners chosen by kind: a ConnectivityMonitor,
 * whose flow gets a NetworkStatus per event, or a VpnMonitor, whose flow gets a fresh VPN check.
 * The owner and scope are cast to the types the kind implies, so kind must match the owner's type.
 */
package app.network

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import app.cachedata.DisconnectedNetwork
import app.cachedata.NetworkStatus
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.launch

// Callback kinds: the owner is a ConnectivityMonitor or a VpnMonitor.
internal const val NK_CONNECTIVITY = 0
internal const val NK_VPN = 1

/**
 * Any kind other than NK_CONNECTIVITY takes the VPN branch in every callback.
 */
internal class NetworkCallbackAdapter(
    private val scope: ProducerScope<*>,
    private val owner: Any,
    private val kind: Int,
) : ConnectivityManager.NetworkCallback() {

    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        when (kind) {
            NK_CONNECTIVITY -> {
                // trySend does not suspend on the callback thread; a full or closed channel just
                // drops this status.
                val connectivityMonitor = this.owner as ConnectivityMonitor
                (scope as ProducerScope<NetworkStatus>).trySend(connectivityMonitor.currentState(connectivityMonitor.connectivityManager))
            }
            else -> {
                val vpnMonitor = this.owner as VpnMonitor
                // send may suspend, so it runs in a coroutine of the producer scope; the VPN state
                // is re-read as a whole rather than taken from the network argument.
                scope.launch {
                    if (!scope.isClosedForSend) {
                        val isVpnActive = VpnMonitor.isVpnActive(vpnMonitor.connectivityManager)
                        (scope as ProducerScope<Boolean>).send(isVpnActive)
                    }
                }
            }
        }
    }

    override fun onCapabilitiesChanged(
        network: Network,
        networkCapabilities: NetworkCapabilities,
    ) {
        super.onCapabilitiesChanged(network, networkCapabilities)
        when (kind) {
            NK_CONNECTIVITY -> {
                // When the changed network is the active one, its new capabilities are used
                // directly; otherwise the active network's status is re-read.
                val connectivityMonitor = this.owner as ConnectivityMonitor
                (scope as ProducerScope<NetworkStatus>).trySend(
                    if (connectivityMonitor.connectivityManager.activeNetwork == network) {
                        connectivityMonitor.stateFromCapabilities(networkCapabilities)
                    } else {
                        connectivityMonitor.currentState(connectivityMonitor.connectivityManager)
                    }
                )
            }
            else -> {
                val vpnMonitor = this.owner as VpnMonitor
                // Same whole VPN re-check as in onAvailable.
                scope.launch {
                    if (!scope.isClosedForSend) {
                        val isVpnActive = VpnMonitor.isVpnActive(vpnMonitor.connectivityManager)
                        (scope as ProducerScope<Boolean>).send(isVpnActive)
                    }
                }
            }
        }
    }

    override fun onLost(network: Network) {
        super.onLost(network)
        when (kind) {
            NK_CONNECTIVITY -> {
                val connectivityMonitor = this.owner as ConnectivityMonitor
                // No active network, or the lost one still reported active, means disconnected;
                // otherwise the status of the network now active is sent.
                val activeNetwork = connectivityMonitor.connectivityManager.activeNetwork
                (scope as ProducerScope<NetworkStatus>).trySend(
                    if (activeNetwork == null || activeNetwork == network) {
                        DisconnectedNetwork
                    } else {
                        connectivityMonitor.currentState(connectivityMonitor.connectivityManager)
                    }
                )
            }
            else -> {
                val vpnMonitor = this.owner as VpnMonitor
                // Same whole VPN re-check as in onAvailable.
                scope.launch {
                    if (!scope.isClosedForSend) {
                        val isVpnActive = VpnMonitor.isVpnActive(vpnMonitor.connectivityManager)
                        (scope as ProducerScope<Boolean>).send(isVpnActive)
                    }
                }
            }
        }
    }

    override fun onUnavailable() {
        when (kind) {
            // Only the connectivity flow hears about unavailability; for the VPN kind the event
            // goes no further than super.
            NK_CONNECTIVITY -> {
                super.onUnavailable()
                (scope as ProducerScope<Any?>).trySend(DisconnectedNetwork)
            }
            else -> super.onUnavailable()
        }
    }
}
