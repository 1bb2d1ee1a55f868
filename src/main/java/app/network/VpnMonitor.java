/*
 * Reports whether a VPN is in use, both as a one-off check and as a stream. The constructor builds
 * a network request and a flow fed by RegisterNetworkCallback, which receives this monitor.
 * isVpnActive is a static check of the active network alone and does not use the flow.
 */
package app.network;

import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

public final class VpnMonitor {
    public final ConnectivityManager connectivityManager;
    public final NetworkRequest request;
    public final Flow<Boolean> vpnActiveFlow;

    public VpnMonitor(ConnectivityManager connectivityManager) {
        this.connectivityManager = connectivityManager;

        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        // Built once from literal transport and capability values and kept in a field.
        this.request = builder.addTransportType(4).removeCapability(15).build();

        // distinctUntilChanged drops repeats, so callbacks reporting true, true, false reach
        // collectors as true, false.
        this.vpnActiveFlow = FlowKt.distinctUntilChanged(FlowKt.callbackFlow((Function2) new RegisterNetworkCallback(this)));
    }


    public static boolean isVpnActive(ConnectivityManager connectivityManager) {
        Network active = connectivityManager.getActiveNetwork();

        // No active network and missing capabilities both count as no VPN.
        if (active != null) {
            NetworkCapabilities caps = connectivityManager.getNetworkCapabilities(active);

            if (caps != null) {
                return caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
            }
        }

        return false;
    }
}
