/*
 * Resumes a user-data clear on an AuthRepositoryImpl and keeps a repository reference between
 * steps. On resume it stores the value, sets label's sign bit and calls clearUserData with this
 * object. Outcomes other than the suspension marker go into a Result.
 */
package prefetch;

import coroutines.ContinuationImpl;
import app.player.ui.CoroutineSingletons;
import runtime.Result;

public final class ClearUserDataContinuation extends ContinuationImpl {
  public Object result;
  public AuthRepositoryImpl repository;
  public final AuthRepositoryImpl outer;
  public int label;

  public ClearUserDataContinuation(AuthRepositoryImpl repository, ContinuationImpl completion) {
    super(completion);
    outer = repository;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    result = obj;
    label |= Integer.MIN_VALUE;
    Object outcome = outer.clearUserData(this);
    if (outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
      return outcome;
    }
    return new Result(outcome);
  }
}
