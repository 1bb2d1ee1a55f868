/*
 * Resumes a read on a CoreSource. The resume value is stored, the sign bit of label is set and
 * read is called with this object. The suspension marker is compared by identity and returned
 * bare, and every other outcome, including null, is wrapped in a Result.
 */
package prefetch;

import coroutines.ContinuationImpl;
import app.player.ui.CoroutineSingletons;
import java.io.Serializable;
import runtime.Result;
import source.CoreSource;

public final class StreamReadContinuation extends ContinuationImpl {
  public Object result;
  public final CoreSource outer;
  public int label;

  public StreamReadContinuation(CoreSource coreSource, ContinuationImpl completion) {
    super(completion);
    outer = coreSource;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    result = obj;
    label |= Integer.MIN_VALUE;
    Serializable outcome = outer.read(this);
    if (outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
      return outcome;
    }
    return new Result(outcome);
  }
}
