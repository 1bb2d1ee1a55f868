/*
 * Resume state for RepositoryGateway.fetchAccountState, which it re-enters with itself as
 * continuation.
 */
package app.content.pipeline;

import app.player.ui.CoroutineSingletons;
import runtime.Result;
import continuations.ContinuationImpl;

public final class ProcessContinuation extends ContinuationImpl {

    public final RepositoryGateway owner;
    public Object result;
    public int label;

    public ProcessContinuation(RepositoryGateway pipelineCoordinator, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = pipelineCoordinator;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks a resume, Kotlin coroutine style, and the step stays in the
        // low bits.
        this.label |= Integer.MIN_VALUE;
        Object IFmailNew = this.owner.fetchAccountState(this);
        // The suspended marker passes through; other values get wrapped in Result.
        return IFmailNew == CoroutineSingletons.COROUTINE_SUSPENDED ? IFmailNew : new Result(IFmailNew);
    }
}
