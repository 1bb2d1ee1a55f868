/*
 * Carries SwitchingCollector.emit across suspension. Resuming saves the value, sets the sign bit
 * of label and calls emit with null and this object, passing its return value straight back.
 */
package prefetch;

import continuation.Continuation;
import coroutines.ContinuationImpl;
import app.coroutines.flow.SwitchingCollector;

public final class FlowEmitContinuation extends ContinuationImpl {
  public Object result;
  public final SwitchingCollector outer;
  public int label;

  public FlowEmitContinuation(SwitchingCollector collector, Continuation completion) {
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
