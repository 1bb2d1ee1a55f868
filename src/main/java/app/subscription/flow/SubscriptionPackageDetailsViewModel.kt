package app.subscription.flow

import app.content.pipeline.SubscriptionActionRouter
import app.screens.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import prefetch.PackageCodeSource

/**
 * The subscription package details screen's model (the graph's id 21): its cancel button cancels the
 * user's current package; the state is the outcome, null until asked.
 */
class SubscriptionPackageDetailsViewModel(
    private val subscriptionRouter: SubscriptionActionRouter,
    private val cancelRouter: SubscriptionActionRouter,
    private val packageCodes: PackageCodeSource,
) : BaseViewModel() {
    val state = MutableStateFlow<Result<Unit>?>(null)
    override fun observeState() = state

    /** After a cancellation the active subscription is fetched again, which saves the new package code. */
    fun cancelSubscription() {
        launchBlock {
            val result = cancelRouter.querySubscriptionDetailByType(packageCodes.contentFlow.first().toString())
            if (result.isSuccess) subscriptionRouter.activateVoucher()
            state.value = result.map {}
        }
    }
}
