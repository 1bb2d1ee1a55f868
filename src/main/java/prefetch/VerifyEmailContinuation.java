/*
 * Resumes an email verification on an AuthRepositoryImpl. On resume it saves the value, sets the
 * sign bit of label and calls verifyEmail with null and this object. A non-suspended outcome is
 * returned inside a Result.
 */
package prefetch;

import coroutines.ContinuationImpl;
import app.player.ui.CoroutineSingletons;
import runtime.Result;

public final class VerifyEmailContinuation extends ContinuationImpl {
  public Object result;
  public final AuthRepositoryImpl outer;
  public int label;

  public VerifyEmailContinuation(AuthRepositoryImpl repository, ContinuationImpl completion) {
    super(completion);
    outer = repository;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    result = obj;
    label |= Integer.MIN_VALUE;
    Object outcome = outer.verifyEmail(null, this);
    if (outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
      return outcome;
    }
    return new Result(outcome);
  }
}
