/*
 * Suspended state for SwitchingCollector.emit. Resuming saves the value, sets label's sign bit and
 * calls emit with null and this object, returning whatever it gives back.
 */
package prefetch;

import continuation.Continuation;
import coroutines.ContinuationImpl;
import app.coroutines.flow.SwitchingCollector;

public final class SwitchingEmitContinuation extends ContinuationImpl {
  public Object result;
  public final SwitchingCollector outer;
  public int label;

  public SwitchingEmitContinuation(SwitchingCollector collector, Continuation completion) {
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
