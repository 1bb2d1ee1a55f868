/*
 * Resume frame for SubscriptionViewModel.loadLatestSubscription. When resumed it stores the
 * result, sets the sign bit of label and calls the static method again with owner and this frame.
 */
package app.subscription.details;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RefreshFlowContinuation extends ContinuationImpl {

    public SubscriptionViewModel viewModel;
    public Object result;

    public int label;

    public final SubscriptionViewModel owner;

    public RefreshFlowContinuation(SubscriptionViewModel subscriptionViewModel, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = subscriptionViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return SubscriptionViewModel.loadLatestSubscription(this.owner, this);
    }
}
