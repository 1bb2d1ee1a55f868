/*
 * Carries an account-existence check on an AuthRepositoryImpl across suspension. Resuming saves
 * the value, marks label's sign bit and re-enters checkAccountExists with null and this object. A
 * non-suspended outcome is returned inside a Result.
 */
package prefetch;

import coroutines.ContinuationImpl;
import app.player.ui.CoroutineSingletons;
import runtime.Result;

public final class CheckAccountExistsContinuation extends ContinuationImpl {
  public Object result;
  public final AuthRepositoryImpl outer;
  public int label;

  public CheckAccountExistsContinuation(AuthRepositoryImpl repository, ContinuationImpl completion) {
    super(completion);
    outer = repository;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    result = obj;
    label |= Integer.MIN_VALUE;
    Object outcome = outer.checkAccountExists(null, this);
    if (outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
      return outcome;
    }
    return new Result(outcome);
  }
}
