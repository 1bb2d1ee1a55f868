/*
 * Keeps the suspended state of a voucher activation on a SubscriptionRepository. Resuming stores
 * the value, sets the sign bit of label and calls activateVoucher again with a null argument and
 * this object. A suspension marker is returned bare, and any other outcome is wrapped in a Result.
 */
package prefetch;

import coroutines.ContinuationImpl;
import app.player.ui.CoroutineSingletons;
import runtime.Result;

public final class ActivateVoucherContinuation extends ContinuationImpl {
  public Object result;
  public SubscriptionRepository repository;
  public final SubscriptionRepository outer;
  public int label;

  public ActivateVoucherContinuation(SubscriptionRepository subscriptionRepository, ContinuationImpl completion) {
    super(completion);
    outer = subscriptionRepository;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    result = obj;
    label |= Integer.MIN_VALUE;
    Object outcome = outer.activateVoucher(null, this);
    if (outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
      return outcome;
    }
    return new Result(outcome);
  }
}
