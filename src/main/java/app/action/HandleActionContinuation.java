/*
 * State of a suspended ViewModelCollector.handleAction call: the owner to re-enter, a separate
 * collector slot, the OpenHowToWatch action in progress, the resumed result and the label.
 */
package app.action;

import app.isp.activation.OpenHowToWatch;
import ld.Continuation;
import nd.ContinuationImpl;

public final class HandleActionContinuation extends ContinuationImpl {
    public Object result;

    public int label;

    public final ViewModelCollector owner;

    public ViewModelCollector collector;

    public OpenHowToWatch action;

    public HandleActionContinuation(final ViewModelCollector owner,
                                    final Continuation continuation) {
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
        // handleAction receives null as its first argument when re-entered. The action field is
        // this object's copy of the action it was handling.
        return this.owner.handleAction(null, this);
    }
}
