package app.subscription.details

import account.AccountRepository
import android.content.Context
import androidx.lifecycle.viewModelScope
import app.cms.navigation.NavMenuComponent
import app.content.pipeline.AppContext
import app.content.pipeline.SubscriptionActionRouter
import app.utils.TaggedHolder
import app.screens.BaseViewModel
import billing.BillingConnection
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import prefetch.ContentRepositoryFactory
import prefetch.SubscriptionRepository

class ManageSubscriptionViewModel constructor(
    private val subscriptionActionRouter: SubscriptionActionRouter,
    private val telecomActionRouter: SubscriptionActionRouter,
    private val voucherActionRouter: SubscriptionActionRouter,
    contentRepoFactory: ContentRepositoryFactory,
    private val appContext: AppContext,
    private val accountRepository: AccountRepository,
    subscriptionRepository: SubscriptionRepository,
    private val holder: TaggedHolder,
    applicationContext: Context
) : BaseViewModel() {
    override val state = MutableStateFlow(ManageSubscriptionViewState())

    /**
     * One billing connection per view model; it is closed in onCleared, so it must not be shared
     * with an object that outlives this screen.
     */
    private val billingClient = BillingConnection.getInstance(applicationContext)

    init {
        // Each flow is collected in viewModelScope, so every collector stops when the view model
        // is cleared and none needs its own cancellation.
        contentRepoFactory
            .contentFlow
            .onEach(CollectIspsCollector(this))
            .launchIn(viewModelScope)

        contentRepoFactory
            .subscriptionFlow
            .onEach(SubscriptionFlowCollector(this))
            .launchIn(viewModelScope)

        (holder.value as NavMenuComponent)
            .navigation
            .onEach(CollectBackgroundAndFetchLatestSubCollector(this))
            .launchIn(viewModelScope)

        subscriptionRepository
            .activationFlow
            .onEach(CollectTelecomsLaunchCollector(this))
            .launchIn(viewModelScope)


        // Both jobs are kept so the reset step below can wait for the latest-subscription fetch
        // and the telecom provider check.
        val subLatestJob = launchBlock(FetchLatestSubscriptionLaunch(this))
        val showDialogJob = viewModelScope.launch(block = CheckTelecomProviderLaunch(this))

        launchBlock(ActiveSubscriptionLaunch(this))

        // Launched after the other jobs start; it receives them so the reset runs only after they
        // finish.
        viewModelScope.launch(block = AwaitAndResetSubscriptionStateLaunch(subLatestJob, showDialogJob, this))


    }

    override fun onCleared() {
        // Releases the billing connection opened above when the view model is destroyed.
        billingClient.endConnection()
    }
}
