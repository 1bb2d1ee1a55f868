package app.network.status

/** The connection as the connectivity banner follows it. */
enum class NetworkStatus {
    Online,
    Offline,
    Slow,
}
