/*
 * Carries a subscription removal on a SubscriptionRepository across suspension. Resuming stores
 * the value, marks label's sign bit and re-enters removeSubscription with null and this object.
 * Anything except the suspension marker is wrapped in a Result.
 */
package prefetch;

import coroutines.ContinuationImpl;
import app.player.ui.CoroutineSingletons;
import runtime.Result;

public final class RemoveSubscriptionContinuation extends ContinuationImpl {
  public Object result;
  public final SubscriptionRepository outer;
  public int label;

  public RemoveSubscriptionContinuation(SubscriptionRepository subscriptionRepository, ContinuationImpl completion) {
    super(completion);
    outer = subscriptionRepository;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    result = obj;
    label |= Integer.MIN_VALUE;
    Object outcome = outer.removeSubscription(null, this);
    if (outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
      return outcome;
    }
    return new Result(outcome);
  }
}
