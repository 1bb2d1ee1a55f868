/*
 * Holds a package fetch on a SubscriptionRepository across suspension. Resuming records the value,
 * sets label's sign bit and re-enters fetchPackages with null and this object. Any outcome except
 * the suspension marker is wrapped in a Result.
 */
package prefetch;

import coroutines.ContinuationImpl;
import app.player.ui.CoroutineSingletons;
import runtime.Result;

public final class FetchPackagesContinuation extends ContinuationImpl {
  public Object result;
  public final SubscriptionRepository outer;
  public int label;

  public FetchPackagesContinuation(SubscriptionRepository subscriptionRepository, ContinuationImpl completion) {
    super(completion);
    outer = subscriptionRepository;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    result = obj;
    label |= Integer.MIN_VALUE;
    Object outcome = outer.fetchPackages(null, this);
    if (outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
      return outcome;
    }
    return new Result(outcome);
  }
}
