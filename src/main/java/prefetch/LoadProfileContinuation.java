/*
 * Resumes a profile load on a SubscriptionRepository. It records the resume value, sets label's
 * sign bit and calls loadProfile with this object. The suspension marker is returned unchanged,
 * and any other outcome is wrapped in a Result.
 */
package prefetch;

import coroutines.ContinuationImpl;
import app.player.ui.CoroutineSingletons;
import runtime.Result;

public final class LoadProfileContinuation extends ContinuationImpl {
  public Object result;
  public final SubscriptionRepository outer;
  public int label;

  public LoadProfileContinuation(SubscriptionRepository subscriptionRepository, ContinuationImpl completion) {
    super(completion);
    outer = subscriptionRepository;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    result = obj;
    label |= Integer.MIN_VALUE;
    Object outcome = outer.loadProfile(this);
    if (outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
      return outcome;
    }
    return new Result(outcome);
  }
}
