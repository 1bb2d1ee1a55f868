/*
 * Resume frame for SubscriptionViewModel.loadPackageDetails. It offers slots for a view model, a
 * configuration, an identifier and a number. When resumed it stores the result, sets the sign bit
 * of label and calls the static method with owner, 0, null and this frame.
 */
package app.subscription.details;

import app1001.common.domain.model.mika.MikaConfigurationResponse;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadConfigContinuation extends ContinuationImpl {

    public SubscriptionViewModel viewModel;
    public MikaConfigurationResponse configuration;

    public String identifier;
    public int number;
    public Object result;
    public final SubscriptionViewModel owner;

    public int label;

    public LoadConfigContinuation(SubscriptionViewModel subscriptionViewModel, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = subscriptionViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return SubscriptionViewModel.loadPackageDetails(this.owner, 0, null, this);
    }
}
