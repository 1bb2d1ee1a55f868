/*
 * Saves a suspended VastLoader.loadVast call. Resuming stores the incoming value, sets label's
 * sign bit and calls loadVast on the owner with null, 0L and itself.
 */
package ads.async;

import nd.ContinuationImpl;

public final class FetchContinuation extends ContinuationImpl {
  public int label;
  public Object result;
  public final VastLoader this$0;

  public FetchContinuation(VastLoader vastLoader, ContinuationImpl continuationImpl) {
    super(continuationImpl);
    this.this$0 = vastLoader;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    this.label |= Integer.MIN_VALUE;
    return this.this$0.loadVast(null, 0L, this);
  }
}
