/*
 * Drives the content-provider activation flow: activate, activateViaIsp, onActivationResult and
 * resetActivationStates each rewrite the shared ISPActivationState held in a MutableStateFlow,
 * push one-off ISPActivationEffect values into a buffered channel, or do both. Callers read screen
 * state from state: loading, error, external URL and per-provider dialog visibility. One-off
 * outcomes are read from effect. Eligibility comes from the activation router, and the
 * per-provider activation flag is persisted through the account repository's local auth data
 * source. In activate, every eligibility outcome is also reported to analytics.
 */
package app.isp.activation

import app.util3.AnalyticsHolder
import app1001.common.domain.model.isp.ContentProviderType
import app1001.common.domain.model.isp.ISPActivationEffect
import app1001.common.domain.model.isp.ISPActivationState
import app1001.common.domain.model.subscription.Subscription
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import app.content.pipeline.RepositoryGateway
import app.content.pipeline.SubscriptionActionRouter
import prefetch.AuthRepositoryImpl

/**
 * Manages ISP (Internet Service Provider) activation state and effects.
 * Handles activation for OSN, Yango, TOD content providers.
 */
class IspActivationManager(
    private val activationUseCase: SubscriptionActionRouter,
    private val repositories: RepositoryGateway,
    private val subscriptionService: SubscriptionActionRouter,
) {

    // --- State ---
    private val stateFlow = MutableStateFlow(ISPActivationState())
    /**
     * Read-only view of stateFlow; every change goes through stateFlow.update, which retries the
     * copy until it applies, so concurrent callers do not overwrite each other's fields.
     */
    val state: StateFlow<ISPActivationState> = stateFlow.asStateFlow()

    // --- Effects ---
    private val effectChannel = Channel<ISPActivationEffect>(Channel.BUFFERED)
    /**
     * Because effects are read through receiveAsFlow, each effect reaches only one collector; on a
     * BUFFERED channel trySend fails instead of suspending when the buffer is full, and that
     * effect is dropped.
     */
    val effect: Flow<ISPActivationEffect> = effectChannel.receiveAsFlow()

    // --- Public Methods ---

    suspend fun activate(providerType: ContentProviderType, doNotShowAgain: Boolean) {
        // Update state: loading
        stateFlow.update {
            // Before the query the button shows loading and this provider's dialog is hidden;
            // adding providerType to false replaces any existing entry for that key.
            it.copy(
                isActivationButtonLoading = true,
                showContentProviderDialog = it.showContentProviderDialog + (providerType to false)
            )
        }

        // Only a literal true counts as eligible, so a null success is treated as ineligible; a
        // failed Result skips onSuccess. The cast below requires accountRepository to be an
        // AuthRepositoryImpl, otherwise it throws ClassCastException.
        activationUseCase.querySubscriptionListByType(providerType).map { it.success == true }
            .onSuccess { eligible ->
                if (eligible) {
                    (repositories.accountRepository as AuthRepositoryImpl).localUserAuthDataSource
                        .setUserActivateContent(providerType.userActivateContentType, doNotShowAgain)
                    // For None no effect is sent and trackActivationResult records nothing, so
                    // only the persisted flag and the state update below take effect.
                    when (providerType) {
                        ContentProviderType.OSN -> effectChannel.trySend(ISPActivationEffect.OnOsnActivationSuccess)
                        ContentProviderType.YANGO -> effectChannel.trySend(ISPActivationEffect.OnYangoActivationSuccess)
                        ContentProviderType.TOD -> effectChannel.trySend(ISPActivationEffect.OnTodActivationSuccess)
                        ContentProviderType.None -> {}
                    }
                    trackActivationResult(providerType, true)
                } else {
                    trackActivationResult(providerType, false)
                }
                // An ineligible result reports isActivationError = true through the success branch, just as a
                // failed call does.
                stateFlow.update {
                    it.copy(
                        isActivationButtonLoading = false,
                        isActivationError = !eligible,
                        showContentProviderDialog = it.showContentProviderDialog + (providerType to false)
                    )
                }
            }.onFailure {
                // Error handling
                trackActivationResult(providerType, false)
                // The dialog map is left as it was set at the start, so this provider's dialog
                // stays hidden; only the error and loading flags change.
                stateFlow.update { it.copy(isActivationError = true, isActivationButtonLoading = false) }
            }
    }

    suspend fun activateViaIsp(subscription: Subscription) {
        // A missing payment method or missing ispName becomes an empty string, and that value is
        // still passed to fetchActivationPack.
        val ispName = subscription.paymentMethod?.ispName.orEmpty()
        // Only a successful fetch produces an effect; a failure leaves state unchanged and emits
        // nothing.
        subscriptionService.fetchActivationPack(ispName)
            .onSuccess { pack -> effectChannel.trySend(ISPActivationEffect.OnActivateViaIsp(pack)) }
    }

    fun onActivationResult(contentProviderType: ContentProviderType, pack: String?) {
        // Reads back the flag that activate stores for this provider; the same AuthRepositoryImpl
        // cast requirement applies.
        val isActive = (repositories.accountRepository as AuthRepositoryImpl).localUserAuthDataSource
            .userActivateContent(contentProviderType.userActivateContentType)

        stateFlow.update {
            // pack replaces externalUrl even when it is null, and the provider's dialog is shown
            // exactly when its content is not active, e.g. isActive false maps the provider to
            // true.
            it.copy(
                externalUrl = pack,
                showContentProviderDialog = it.showContentProviderDialog + (contentProviderType to !isActive)
            )
        }

        // If the content is active, emit the matching success effect
        if (isActive) {
            // None falls into else, so it never emits an effect even when its stored flag reads
            // active.
            when (contentProviderType) {
                ContentProviderType.OSN -> effectChannel.trySend(ISPActivationEffect.OnOsnActivationSuccess)
                ContentProviderType.YANGO -> effectChannel.trySend(ISPActivationEffect.OnYangoActivationSuccess)
                ContentProviderType.TOD -> effectChannel.trySend(ISPActivationEffect.OnTodActivationSuccess)
                else -> {}
            }
        }
    }

    fun resetActivationStates() {
        stateFlow.update {
            // The dialog map is rebuilt with every ContentProviderType, None included, mapped to
            // false, which discards any earlier entries; isActivationButtonLoading is left as it
            // was.
            it.copy(
                isActivationError = false,
                externalUrl = null,
                showContentProviderDialog = ContentProviderType.entries.associateWith { false }
            )
        }
    }

    // --- Private: Analytics ---
    private fun trackActivationResult(contentProviderType: ContentProviderType, isSuccess: Boolean) {
        // Maps each provider and outcome to fixed analytics event names; None sends nothing.
        when (contentProviderType) {
            ContentProviderType.OSN -> {
                if (isSuccess) AnalyticsHolder.get().trackEvent("osn_activated")
                else AnalyticsHolder.get().trackEvent("osn_activation_error")
            }
            ContentProviderType.YANGO -> {
                if (isSuccess) AnalyticsHolder.get().trackEvent("yango_continue_clicked")
                else AnalyticsHolder.get().trackEvent("yango_activation_error")
            }
            ContentProviderType.TOD -> {
                if (isSuccess) {
                    // A TOD success sends two events in turn, while every other outcome sends at
                    // most one.
                    AnalyticsHolder.get().trackEvent("tod_sport_access_unlock")
                    AnalyticsHolder.get().trackEvent("tod_activated")
                } else {
                    AnalyticsHolder.get().trackEvent("tod_activation_error")
                }
            }
            ContentProviderType.None -> {}
        }
    }
}
