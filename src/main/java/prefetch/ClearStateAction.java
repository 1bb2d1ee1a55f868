/*
 * Clears a ContentRepository inside a two-argument suspend lambda that finishes without
 * suspending. create and invoke both build a new action that keeps only the repository.
 */
package prefetch;

import continuation.Continuation;
import coroutines.SuspendLambda;
import app.player.ui.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import runtime.Unit;
import support.ResultChecks;

public final class ClearStateAction extends SuspendLambda implements Function2 {
  public final ContentRepository owner;

  public ClearStateAction(ContentRepository repository, Continuation completion) {
    super(2, completion);
    owner = repository;
  }

  @Override
  public final Continuation create(Object obj, Continuation completion) {
    return new ClearStateAction(owner, completion);
  }

  @Override
  public final Object invoke(Object obj, Object obj2) {
    // The first argument must be a String or null, but create ignores it.
    ClearStateAction action = (ClearStateAction) create((String) obj, (Continuation) obj2);
    Unit unit = Unit.INSTANCE;
    // invoke returns Unit whatever invokeSuspend returns.
    action.invokeSuspend(unit);
    return unit;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
    ResultChecks.throwOnFailure(obj);
    owner.clear();
    return Unit.INSTANCE;
  }
}
