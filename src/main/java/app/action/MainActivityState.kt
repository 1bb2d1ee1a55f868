/*
 * Holds the main activity's UI and session state as one immutable value: flags for dialogs, sheets
 * and splash progress, identity and provider text, deep-link data, remote configuration and
 * restriction info. Changes are made by copying, as checkConsent does inside a state update.
 */
package app.action

import app1001.common.domain.model.Media
import app1001.common.domain.model.consent.ConsentUserResponse
import app1001.common.domain.model.isp.GracePeriodStatus
import app1001.common.domain.model.isp.RestrictionType
import app1001.common.domain.model.login.App1001CustomEnv
import app1001.common.domain.model.mika.MikaConfigurationResponse

/**
 * Every field has a default, so MainActivityState() builds a starting state with empty strings,
 * false flags, and null for grace period, consent response and pending media. It also gets
 * RestrictionType.None and default configuration objects. tempMediaForConsent holds media awaiting
 * consent; checkConsent opens it only when the consent call returns true and it is non-null.
 */
data class MainActivityState(
    val gracePeriodStatus: GracePeriodStatus? = null,
    val ispName: String = "",
    val contentProvider: String = "",
    val cloudinaryImageUrl: String = "",
    val userId: String = "",
    val isAppLoading: Boolean = false,
    val homeContentLoaded: Boolean = false,
    val showProceedToLoginDialog: Boolean = false,
    val backToContentDetails: Boolean = false,
    val assetId: String = "",
    val showConsentUserDialog: Boolean = false,
    val userConsentStatus: ConsentUserResponse? = null,
    val tempMediaForConsent: Media? = null,
    val expiredTime: String = "",
    val showLaligaPromotionDialog: Boolean = false,
    val isSplashCompleteWithDelay: Boolean = false,
    val startWithOnboardingFlow: Boolean = false,
    val showSubscriptionInfoModal: Boolean = false,
    val showStoreSubscribeSheet: Boolean = false,
    val mikaConfig: MikaConfigurationResponse = MikaConfigurationResponse(),
    val mikaDictionary: Map<*, *> = emptyMap<Any, Any>(),
    val restrictionType: RestrictionType = RestrictionType.None,
    val showDifferentAccountDialog: Boolean = false,
    val deepLinkUserId: String = "",
    val deepLinkContentId: String = "",
    val deepLinkContentType: String = "",
    val pendingMySubscriptionDeepLink: Boolean = false,
    val pendingQrApprovalToken: String = "",
    val hasCustomEnv: Boolean = false,
    val isSplashComplete: Boolean = false,
    val isSplashNavigationComplete: Boolean = false,
    val app1001CustomEnv: App1001CustomEnv = App1001CustomEnv(),
    val showVpnModal: Boolean = false,
)
