package app.cachedata

/** The network as the app sees it: connected (with its transport and bandwidth) or not. */
sealed interface NetworkStatus

data class ConnectedNetwork(val type: NetworkType, val lowBandwidth: Boolean) : NetworkStatus

data object DisconnectedNetwork : NetworkStatus

enum class NetworkType { WIFI, MOBILE, ETHERNET }
