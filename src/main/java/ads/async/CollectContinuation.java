/*
 * Saves a suspended WrapperChain.fetchWithTimeout call. Resuming stores the incoming value in
 * result, sets label's sign bit while keeping its low bits, and calls fetchWithTimeout again with
 * itself.
 */
package ads.async;

import nd.ContinuationImpl;

public final class CollectContinuation extends ContinuationImpl {
  public Object result;
  public int label;
  public final WrapperChain this$0;

  public CollectContinuation(WrapperChain wrapperChain, ContinuationImpl continuationImpl) {
    super(continuationImpl);
    this.this$0 = wrapperChain;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    this.label |= Integer.MIN_VALUE;
    return this.this$0.fetchWithTimeout(this);
  }
}
