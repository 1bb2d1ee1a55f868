// Stand-in for com.google.firebase.perf.network.FirebasePerfUrlConnection (firebase-perf), which
// Maven does not serve. The real class wraps the connection to time its network request; without
// performance monitoring the connection itself is returned and works unchanged.
package com.google.firebase.perf.network;

public final class FirebasePerfUrlConnection {
    private FirebasePerfUrlConnection() {
    }

    /** Returns the given URLConnection (the real SDK returns an instrumented wrapper of it). */
    public static Object instrument(Object connection) {
        return connection;
    }
}
