package app.network;

import Ue.h0_2;
import Ue.h_2;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

/**
 * Watches for VPN networks through a ConnectivityManager request and exposes a static check of the
 * active network.
 */
public final class VpnMonitor {
    public final ConnectivityManager connectivityManager;
    public final NetworkRequest request;
    public final h_2 scope;

    public VpnMonitor(ConnectivityManager connectivityManager) {
        this.connectivityManager = connectivityManager;

        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        // Transport type 4 is VPN; removing capability 15 lets the request match VPNs, which
        // normally lack the not-VPN capability.
        this.request = builder.addTransportType(4).removeCapability(15).build();

        this.scope = h0_2.m(h0_2.g(new RegisterNetworkCallback(this, null)));
    }


    /**
     * Returns false when there is no active network or its capabilities are unavailable.
     */
    public static boolean isVpnActive(ConnectivityManager connectivityManager) {
        Network active = connectivityManager.getActiveNetwork();

        if (active != null) {
            NetworkCapabilities caps = connectivityManager.getNetworkCapabilities(active);

            if (caps != null) {
                return caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
            }
        }

        return false;
    }
}
