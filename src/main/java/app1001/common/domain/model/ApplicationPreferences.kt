package app1001.common.domain.model

/**
 * ApplicationPreferences holds user-configurable application settings:
 * language, download behavior and cast dialog option.
 */
data class ApplicationPreferences(
    val localeCode: String,
    val downloadOnlyOnWifi: Boolean,
    val isCastDialogDisabled: Boolean,
)
