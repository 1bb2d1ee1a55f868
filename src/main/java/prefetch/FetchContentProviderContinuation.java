/*
 * Carries a content-provider fetch on a SubscriptionRepository across suspension. On resume it
 * saves the value, marks label's sign bit and calls fetchContentProvider with null and this
 * object. The suspension marker is returned bare, and other outcomes are wrapped in a Result.
 */
package prefetch;

import coroutines.ContinuationImpl;
import app.player.ui.CoroutineSingletons;
import runtime.Result;

public final class FetchContentProviderContinuation extends ContinuationImpl {
  public Object result;
  public final SubscriptionRepository outer;
  public int label;

  public FetchContentProviderContinuation(SubscriptionRepository subscriptionRepository, ContinuationImpl completion) {
    super(completion);
    outer = subscriptionRepository;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    result = obj;
    label |= Integer.MIN_VALUE;
    Object outcome = outer.fetchContentProvider(null, this);
    if (outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
      return outcome;
    }
    return new Result(outcome);
  }
}
