/*
 * Suspended state for SwitchingCollector.emit. Resuming records the value, sets the sign bit of
 * label and re-enters emit with null and this object, returning its outcome as is.
 */
package prefetch;

import continuation.Continuation;
import coroutines.ContinuationImpl;
import app.coroutines.flow.SwitchingCollector;

public final class CollectorEmitContinuation extends ContinuationImpl {
  public Object result;
  public final SwitchingCollector outer;
  public int label;

  public CollectorEmitContinuation(SwitchingCollector collector, Continuation completion) {
    super(completion);
    outer = collector;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    result = obj;
    label |= Integer.MIN_VALUE;
    return outer.emit(null, this);
  }
}
