/*
 * Carries a password login on an AuthRepositoryImpl across suspension. Resuming saves the value,
 * marks label's sign bit and re-enters loginWithPassword with two nulls, false and this object.
 * Outcomes other than the suspension marker are wrapped in a Result.
 */
package prefetch;

import coroutines.ContinuationImpl;
import app.player.ui.CoroutineSingletons;
import runtime.Result;

public final class LoginWithPasswordContinuation extends ContinuationImpl {
  public Object result;
  public final AuthRepositoryImpl outer;
  public int label;

  public LoginWithPasswordContinuation(AuthRepositoryImpl repository, ContinuationImpl completion) {
    super(completion);
    outer = repository;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    result = obj;
    label |= Integer.MIN_VALUE;
    Object outcome = outer.loginWithPassword(null, null, false, this);
    if (outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
      return outcome;
    }
    return new Result(outcome);
  }
}
