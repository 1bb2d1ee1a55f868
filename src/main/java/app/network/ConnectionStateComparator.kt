/*
 * Tells whether two network statuses are equivalent, so a flow can drop repeats.
 */
package app.network

import app.cachedata.ConnectedNetwork
import app.cachedata.DisconnectedNetwork
import app.cachedata.NetworkStatus

internal data object ConnectionStateComparator : Function2<NetworkStatus, NetworkStatus, Boolean> {

    override fun invoke(old: NetworkStatus, new: NetworkStatus): Boolean =
        if (old is ConnectedNetwork && new is ConnectedNetwork) {
            // Connected statuses match by type name and low-bandwidth flag only.
            old.type.name == new.type.name && old.lowBandwidth == new.lowBandwidth
        } else if (old is DisconnectedNetwork && new is DisconnectedNetwork) {
            true
        } else {
            // A connected and a disconnected status never match, so every switch between them
            // passes through.
            false
        }
}
