/*
 * Routes a single argument to a method on the bound receiver, chosen by kind. Kinds 0 to 3 open an
 * Asset through AppNavigator, and kinds 4 to 6 and 8 forward events to view models. Kind 7 handles
 * manage-subscription confirm and dismiss inline, and any other kind picks one entry from a list.
 * Every branch returns Unit except the last, which returns the chosen entry's a value.
 */
package app.main

import A2.b_2
import androidx.lifecycle.viewModelScope
import app.navigation3.AppNavigator
import app.source.SourceUrlResolver
import app.subscription.details.ConfirmClicked
import app.subscription.details.DismissClicked
import app.subscription.details.ManageSubscriptionEvent
import app.subscription.details.ManageSubscriptionTracker
import app.subscription.details.ManageSubscriptionViewModel
import app.subscription.details.SubscriptionDetailsEvent
import app.subscription.details.SubscriptionDetailsViewModel
import app.subscription.flow.SubscriptionFlowEvent
import app.subscription.flow.SubscriptionViewModel
import app.util3.AnalyticsHolder
import app.voucher.VoucherEvent
import app.voucher.VoucherViewModel
import app1001.common.domain.model.Asset
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.jvm.internal.FunctionReferenceImpl

// Several one-argument function references share this class; kind selects the target.
@Suppress("UNCHECKED_CAST")
class DelegatingFunctionRef(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val kind: Int
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), (Any?) -> Any {

    /**
     * receiver is the object bound when the reference was built; each branch casts it, so a
     * receiver of the wrong type for kind throws ClassCastException.
     */
    override fun invoke(p1: Any?): Any {
        return when (kind) {
            // Kinds 0 to 3 all open the given Asset through the AppNavigator receiver.
            0 -> {
                val asset = p1 as Asset
                (receiver as AppNavigator).openAsset(asset)
                Unit
            }
            1 -> {
                val asset = p1 as Asset
                (receiver as AppNavigator).openAsset(asset)
                Unit
            }
            2 -> {
                val asset = p1 as Asset
                (receiver as AppNavigator).openAsset(asset)
                Unit
            }
            3 -> {
                val asset = p1 as Asset
                (receiver as AppNavigator).openAsset(asset)
                Unit
            }
            4 -> {
                val event = p1 as VoucherEvent
                (receiver as VoucherViewModel).onEvent(event)
                Unit
            }
            // Kinds 5 and 6 both forward to SubscriptionViewModel.onEvent.
            5 -> {
                val event = p1 as SubscriptionFlowEvent
                (receiver as SubscriptionViewModel).onEvent(event)
                Unit
            }
            6 -> {
                val event = p1 as SubscriptionFlowEvent
                (receiver as SubscriptionViewModel).onEvent(event)
                Unit
            }
            7 -> {
                val event = p1 as ManageSubscriptionEvent
                val viewModel = receiver as ManageSubscriptionViewModel
                // ConfirmClicked is always tracked, but confirm runs only when a pending action
                // exists; isLoading is set before the coroutine starts, so state shows loading
                // while confirm(pending) runs.
                if (event == ConfirmClicked) {
                    AnalyticsHolder.get().track(ManageSubscriptionTracker.Confirm)
                    val state = viewModel.state
                    val pending = state.value.pendingAction
                    if (pending != null) {
                        state.update { it.copy(isLoading = true) }
                        viewModel.viewModelScope.launch { viewModel.confirm(pending) }
                    }
                } else if (event == DismissClicked) {
                    // Dismiss is launched in viewModelScope without tracking; any event other than
                    // these two is ignored.
                    viewModel.viewModelScope.launch { viewModel.dismiss() }
                }
                Unit
            }
            8 -> {
                val event = p1 as SubscriptionDetailsEvent
                (receiver as SubscriptionDetailsViewModel).onEvent(event)
                Unit
            }
            else -> {
                val list = p1 as List<b_2>
                val resolver = receiver as SourceUrlResolver
                // If select returns null, list.first() is used instead, which throws
                // NoSuchElementException on an empty list.
                val selected = resolver.selector.select(list)
                // Falls back to the first entry when nothing matches.
                val url = (selected ?: list.first()).a
                // Unlike the other branches, this one returns a value rather than Unit.
                url
            }
        }
    }
}
