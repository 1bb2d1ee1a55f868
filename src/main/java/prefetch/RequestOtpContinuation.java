/*
 * Holds a one-time-code request on a SubscriptionRepository across suspension. On resume it
 * records the value, sets label's sign bit and calls requestOtp with two nulls and this object.
 * Outcomes other than the suspension marker go into a Result.
 */
package prefetch;

import coroutines.ContinuationImpl;
import app.player.ui.CoroutineSingletons;
import runtime.Result;

public final class RequestOtpContinuation extends ContinuationImpl {
  public Object result;
  public final SubscriptionRepository outer;
  public int label;

  public RequestOtpContinuation(SubscriptionRepository subscriptionRepository, ContinuationImpl completion) {
    super(completion);
    outer = subscriptionRepository;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    result = obj;
    label |= Integer.MIN_VALUE;
    Object outcome = outer.requestOtp(null, null, this);
    if (outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
      return outcome;
    }
    return new Result(outcome);
  }
}
