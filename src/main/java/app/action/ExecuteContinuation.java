/*
 * Suspension state for the static MainViewModel.execute. It records the owner to re-enter, a spare
 * MainViewModel slot named repository, and the last resumed result.
 */
package app.action;

import nd.ContinuationImpl;

public final class ExecuteContinuation extends ContinuationImpl {
    public final MainViewModel owner;

    public Object result;

    public int label;

    public MainViewModel repository;

    public ExecuteContinuation(final MainViewModel owner,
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
        // execute is static, so owner is passed explicitly alongside this continuation.
        return MainViewModel.execute(owner, this);
    }
}
