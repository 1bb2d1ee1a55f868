/*
 * Holds the app's remote configuration as a serializable data class in which every field has a
 * default, so keys missing from the payload fall back to zeros, empty values or default nested
 * objects. Maintenance settings can arrive at the top level or inside features, and getMaintenance
 * picks one. The companion holds the EMPTY placeholder, the isEmpty check against it, and a
 * locale-to-layout-direction helper.
 */
package app1001.common.domain.model.mika

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import localization.LayoutDirection
import kotlin.time.Duration.Companion.minutes
import kotlin.time.ExperimentalTime

@Serializable
data class MikaConfigurationResponse(
    val ads: Ads = Ads(),
    val appKey: String = "",
    val countryCodes: List<CountryCode> = emptyList(),
    val createdAt: String = "",
    val defaultLocale: String = "",
    val defaultTheme: String = "",
    val deliveryRuleId: String = "",
    val dictionary: String = "",
    val documentId: String = "",
    val geo: Geo = Geo(),
    @SerialName("maintenance")
    private val maintenanceConfiguration: Maintenance? = null,
    private val features: Features = Features(),
    @SerialName("id")
    val id: Int = 0,
    val locale: String = "",
    val maxPhoneNumberDigits: Int = 0,
    val minRequiredVersion: MinRequiredVersion = MinRequiredVersion(),
    val name: String = "",
    val platforms: Platforms = Platforms(),
    val playback: Playback = Playback(),
    val publishedAt: String = "",
    val ratingPromptThreshold: Float = .8f,
    val resendOTPTimer: Int = 0,
    val safeMode: Boolean = false,
    val search: Search = Search(),
    val services: Services = Services(),
    val storeUrls: StoreUrls = StoreUrls(),
    val subscription: Subscription = Subscription(),
    val ui: Ui = Ui(),
    val updatedAt: String = "",
    val video: Video = Video(),
    val vpn: Vpn = Vpn(),
    val showSplashAnimation: Boolean = false,
    val showOnboarding: Boolean = false,
    val appName : String = "",
    val enableGracePeriod: Boolean = false,
    val cdn: CDN = CDN(),
    val customIntro: CustomIntro = CustomIntro(),
    val otpLength: Int = DEFAULT_OTP_LENGTH,
    val telcoOtpLength: Int = TELCO_DEFAULT_OTP_LENGTH,
    val prefetchConfig: PrefetchConfig = PrefetchConfig(),
    val isActiveEventAvailable: Boolean = false,
    val activeRewardsEnabled: Boolean = false,
) {

    // Prefers the top-level "maintenance" block when the payload had one, otherwise uses the copy
    // nested in features, so callers get a non-null value either way.
    fun getMaintenance(): Maintenance =
        maintenanceConfiguration ?: features.maintenance

    // EMPTY differs from the defaults only in resendOTPTimer, set to 600 seconds (10 minutes).
    // Because isEmpty uses data-class equality, a config decoded from a payload with no keys has
    // resendOTPTimer 0 and is not empty.
    companion object {

        /**
         * Default empty config.
         */
        @OptIn(ExperimentalTime::class)
        val EMPTY = MikaConfigurationResponse(
            resendOTPTimer = 10.minutes.inWholeSeconds.toInt()
        )

        /**
         * Whether this config equals the EMPTY placeholder.
         */
        fun MikaConfigurationResponse.isEmpty() = this == EMPTY

        /**
         * The comparison is exact and case-sensitive: only "en" gives LTR, while "EN" or "en-US"
         * give RTL.
         */
        fun layoutDirection(locale: String) =
            if (locale.equals("en")) LayoutDirection.LTR
            else LayoutDirection.RTL
        /**
         * Used as the defaults for otpLength and telcoOtpLength when the payload omits them.
         */
        const val DEFAULT_OTP_LENGTH = 6
        const val TELCO_DEFAULT_OTP_LENGTH = 5
    }
}
