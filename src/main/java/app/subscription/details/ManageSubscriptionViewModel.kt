/*
 * Holds the manage-subscription screen state in one flow and fills it from several sources. From
 * init, content, preference, config and activation flows are collected in viewModelScope, and each
 * one either folds its value into the state or starts loaders. The billing client opened at
 * construction is closed in onCleared.
 */
package app.subscription.details

import app.account.AccountRepository
import android.content.Context
import androidx.lifecycle.viewModelScope
import app.billing.BillingClientManager
import app.cms.navigation.ConfigRepository
import app.content.pipeline.AppContext
import app.content.pipeline.SubscriptionActionRouter
import app.utils.TaggedHolder
import app.screens.BaseViewModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import prefetch.IspListSource
import prefetch.SubscriptionRepository

class ManageSubscriptionViewModel constructor(
    internal val settingsRepository: SubscriptionActionRouter,
    internal val purchaseRepository: SubscriptionActionRouter,
    internal val productRepository: SubscriptionActionRouter,
    contentRepoFactory: IspListSource,
    private val appContext: AppContext,
    internal val accountRepository: AccountRepository,
    subscriptionRepository: SubscriptionRepository,
    private val holder: TaggedHolder,
    applicationContext: Context
) : BaseViewModel() {
    val state = MutableStateFlow(ManageSubscriptionViewState())
    override fun observeState() = state
    /**
     * Goes through MutableStateFlow.update, which retries the copy when another write lands first,
     * so updates from the concurrent collectors below are not lost.
     */
    internal fun updateState(change: ManageSubscriptionViewState.() -> ManageSubscriptionViewState) = state.update(change)
    /**
     * The cast runs during construction and throws ClassCastException if holder carries a payload
     * that is not a ConfigRepository.
     */
    internal val config = (holder.payload as ConfigRepository).navMenuSource

    /**
     * Built while holding BillingClientManager.instanceLock, so this construction never overlaps
     * another block synchronized on that lock.
     */
    internal val billingClient = synchronized(BillingClientManager.instanceLock) { BillingClientManager(applicationContext) }

    init {
        contentRepoFactory
            .contentFlow
            .onEach { updateState { copy(isps = it) } }
            .launchIn(viewModelScope)

        appContext.preferences
            .premiumWideFlow
            .onEach { updateState { copy(userSubscriptionType = it) } }
            .launchIn(viewModelScope)

        // Each config emission goes through SubscriptionStateCollector first, then starts
        // SubscriptionLatestLoader, so a menu change also refreshes the latest subscription.
        config
            .onEach { SubscriptionStateCollector(FlowCollector {}, this, 2).emit(it); SubscriptionLatestLoader(this).load() }
            .launchIn(viewModelScope)

        subscriptionRepository
            .activationFlow
            .onEach { launchBlock { ActiveSubscriptionLoader(this@ManageSubscriptionViewModel).load() }; launchBlock { SubscriptionLatestLoader(this@ManageSubscriptionViewModel).load() } }
            .launchIn(viewModelScope)


        val subLatestJob = launchBlock { fetchLatestSubscription() }
        val showDialogJob = viewModelScope.launch { checkTelecomEligibility() }

        launchBlock { ActiveSubscriptionLoader(this@ManageSubscriptionViewModel).load() }

        // Only the latest-subscription and telecom-eligibility jobs are passed here; the
        // active-subscription load launched above is not awaited.
        viewModelScope.launch { awaitJobsAndReset(subLatestJob, showDialogJob) }


    }

    override fun onCleared() {
        billingClient.close()
    }
}
