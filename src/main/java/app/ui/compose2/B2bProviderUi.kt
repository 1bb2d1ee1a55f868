/*
 * Immutable UI model holding one provider's display details, support contacts and how-to-watch
 * steps.
 */
package app.ui.compose2

public data class B2bProviderUi(
    val name: String,
    val iconUrl: String,
    val deeplinkUrl: String,
    val supportPhone: String,
    val supportEmail: String,
    val howToWatchSteps: List<String>,
    val startsTelecomFlow: Boolean,
)
