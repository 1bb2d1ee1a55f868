/*
 * Keeps ContentRepository.processList's state across suspension: an item iterator, the source and
 * processed lists, the current id and an enabled flag. Resuming stores the value, sets the sign
 * bit of label and re-enters processList with null, false and this object. Non-suspended outcomes
 * are wrapped in a Result.
 */
package prefetch;

import coroutines.ContinuationImpl;
import app.player.ui.CoroutineSingletons;
import java.util.Iterator;
import java.util.List;
import runtime.Result;

public final class ListProcessContinuation extends ContinuationImpl {
  public boolean isEnabled;
  public Iterator iterator;
  public List items;
  public final ContentRepository outer;
  public List processed;
  public ContentRepository repository;
  public Object result;

  public String currentId;
  public int label;

  public ListProcessContinuation(ContentRepository repository, ContinuationImpl completion) {
    super(completion);
    outer = repository;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    result = obj;
    // OR-ing Integer.MIN_VALUE sets only the sign bit, so any lower bits already in label are
    // kept.
    label |= Integer.MIN_VALUE;
    Object outcome = outer.processList(null, false, this);
    if (outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
      return outcome;
    }
    return new Result(outcome);
  }
}
