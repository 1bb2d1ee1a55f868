/*
 * Resumes session-error handling on an AuthRepositoryImpl and keeps an error, a cause and a
 * spilled value between steps. Resuming stores the value, sets label's sign bit and calls
 * handleSessionError with this object. A non-suspended outcome is wrapped in a Result.
 */
package prefetch;

import coroutines.ContinuationImpl;
import app.player.ui.CoroutineSingletons;
import runtime.Result;

public final class ErrorContinuation extends ContinuationImpl {
  public Throwable error;
  public Object cause;
  public final AuthRepositoryImpl outer;
  public Object result;
  public int label;
  public Object spill;

  public ErrorContinuation(AuthRepositoryImpl repository, ContinuationImpl completion) {
    super(completion);
    outer = repository;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    result = obj;
    label |= Integer.MIN_VALUE;
    Object outcome = outer.handleSessionError(this);
    if (outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
      return outcome;
    }
    return new Result(outcome);
  }
}
