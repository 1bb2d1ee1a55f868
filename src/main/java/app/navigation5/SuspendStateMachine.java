/*
 * Resume frame for StateHost.process. When resumed it stores the result, sets the sign bit of
 * label and calls process again with null arguments, passing itself as the frame to continue from.
 */
package app.navigation5;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendStateMachine extends ContinuationImpl {

    public final StateHost owner;
    public StateHost savedHost;
    public ScreenParams params;
    public Object result;
    public int label;

    public SuspendStateMachine(StateHost stateHost, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = stateHost;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit flags this call as a resume. The low bits of label still hold the step to
        // continue from.
        this.label |= Integer.MIN_VALUE;
        return this.owner.process(null, null, null, this);
    }
}
