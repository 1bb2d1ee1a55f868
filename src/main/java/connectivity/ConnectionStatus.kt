package connectivity

/** What the connectivity banner shows: a slow link, no connection, or the connection back again. */
enum class ConnectionStatus {
    Slow,
    Offline,
    Restored,
}
