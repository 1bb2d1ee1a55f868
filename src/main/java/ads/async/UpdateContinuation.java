/*
 * Saves a suspended VastLoader.loadDocument call. Resuming stores the incoming value, sets label's
 * sign bit while keeping its low bits, and calls loadDocument with null and itself.
 */
package ads.async;

import nd.ContinuationImpl;

public final class UpdateContinuation extends ContinuationImpl {
  public int label;
  public Object result;
  public final VastLoader this$0;

  public UpdateContinuation(VastLoader vastLoader, ContinuationImpl continuationImpl) {
    super(continuationImpl);
    this.this$0 = vastLoader;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    this.label |= Integer.MIN_VALUE;
    return this.this$0.loadDocument(null, this);
  }
}
