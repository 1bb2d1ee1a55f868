/*
 * Holds a page load on a ContentRepository across suspension. Resuming stores the value, sets the
 * sign bit of label and calls loadPage with two nulls and this object. A non-suspended outcome
 * goes into a Result.
 */
package prefetch;

import coroutines.ContinuationImpl;
import app.player.ui.CoroutineSingletons;
import runtime.Result;

public final class LoadPageContinuation extends ContinuationImpl {
  public Object result;
  public final ContentRepository outer;
  public int label;

  public LoadPageContinuation(ContentRepository repository, ContinuationImpl completion) {
    super(completion);
    outer = repository;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    result = obj;
    label |= Integer.MIN_VALUE;
    Object outcome = outer.loadPage(null, null, this);
    if (outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
      return outcome;
    }
    return new Result(outcome);
  }
}
