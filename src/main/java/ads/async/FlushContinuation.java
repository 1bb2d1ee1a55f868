/*
 * Saves a suspended FlushTarget.flush call and keeps a Wrapper in L$0 across the suspension.
 * Resuming stores the value, sets label's sign bit and calls flush with null, 0, null and itself.
 */
package ads.async;

import sink.FlushTarget;

import vast.model.Wrapper;

import nd.ContinuationImpl;

public final class FlushContinuation extends ContinuationImpl {
  public Wrapper L$0;
  public int label;
  public Object result;
  public final FlushTarget this$0;

  public FlushContinuation(FlushTarget flushTarget, ContinuationImpl continuationImpl) {
    super(continuationImpl);
    this.this$0 = flushTarget;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    this.label |= Integer.MIN_VALUE;
    return this.this$0.flush(null, 0, null, this);
  }
}
