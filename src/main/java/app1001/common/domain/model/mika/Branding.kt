package app1001.common.domain.model.mika

import kotlinx.serialization.Serializable

/** The branding of one tenant: splash animation and theme colours. */
@Serializable
data class Branding(
    val splashScreenJson: String = "",
    val showSplashAnimation: Boolean = false,
    val colors: Map<String, String> = emptyMap(),
) {
    companion object {
        val EMPTY = Branding()
    }
}
