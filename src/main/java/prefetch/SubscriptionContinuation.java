/*
 * Carries an active-subscription fetch on a SubscriptionRepository across suspension, keeping a
 * state value and the subscription response between steps. Resuming sets the sign bit of label and
 * calls fetchActiveSubscription with this object. The suspension marker is returned as is, and any
 * other outcome is wrapped in a Result.
 */
package prefetch;

import app1001.common.domain.model.subscription.ActiveSubscriptionResponse;
import coroutines.ContinuationImpl;
import app.player.ui.CoroutineSingletons;
import runtime.Result;

public final class SubscriptionContinuation extends ContinuationImpl {
  public Object result;
  public Object state;
  public final SubscriptionRepository outer;
  public int label;
  public ActiveSubscriptionResponse subscription;

  public SubscriptionContinuation(SubscriptionRepository subscriptionRepository, ContinuationImpl completion) {
    super(completion);
    outer = subscriptionRepository;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    // The resume value is stored in result, where the resumed function reads it.
    result = obj;
    // Only the sign bit changes, and the lower bits of label stay as they were.
    label |= Integer.MIN_VALUE;
    Object outcome = outer.fetchActiveSubscription(this);
    if (outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
      return outcome;
    }
    return new Result(outcome);
  }
}
