/*
 * Immutable bundle of three environment settings, with a predefined staging instance and a
 * default-valued instance kept in the companion.
 */
package app1001.common.domain.model.login

data class App1001CustomEnv(
    val apiSecretKey: String = "",
    val tv1001AppKey: String = "",
    val mwBaseUrl: String = "",
) {

    companion object {
        const val CUSTOM_NUM_ENV_TRIGGER = "100110011001"

        val STAGE_ENV = App1001CustomEnv(
            apiSecretKey = "stage",
            tv1001AppKey = "YOUR_TV_APP_KEY",
            mwBaseUrl = "https://api-gateway-staging.example/",
        )

        /**
         * Built only from constructor defaults, so data-class equality makes it equal to
         * App1001CustomEnv().
         */
        val CLEAR_ENV = App1001CustomEnv()
    }
}
