/*
 * Holds the locals of the static MainViewModel.fetchTelecomsActivation across suspension. Besides
 * the owner and a spare repository slot, these are an activation state and two strings.
 */
package app.action;

import app1001.common.domain.model.telecoms.TelecomsActivationState;
import nd.ContinuationImpl;

public final class FetchTelecomsContinuation extends ContinuationImpl {
    public final MainViewModel owner;

    public Object result;

    public int label;

    public MainViewModel repository;

    public TelecomsActivationState activationState;

    public String firstArgument;

    public String secondArgument;

    public FetchTelecomsContinuation(final MainViewModel owner,
                                     final ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    /**
     * Records the result and resumes the suspended call.
     */
    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Both string parameters are null on every resumption, whatever the first call passed. The
        // firstArgument and secondArgument fields are this object's own slots for strings.
        return MainViewModel.fetchTelecomsActivation(owner, null, null, this);
    }
}
