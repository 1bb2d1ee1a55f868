package app.pelvonia

/**
 * Credentials and base URL that StartPelvoNiaJob needs for an environment switch.
 */
data class StartPelvoNiaFlow(
    val apiSecretKey: String,
    val tv1001AppKey: String,
    val mwBaseUrl: String
)
