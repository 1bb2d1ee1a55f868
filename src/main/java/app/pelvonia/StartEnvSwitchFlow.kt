/*
 * Holds the secret key, app key and base URL for an environment switch.
 */
package app.pelvonia

data class StartEnvSwitchFlow(
    val apiSecretKey: String,
    val tv1001AppKey: String,
    val mwBaseUrl: String
)
