/*
 * Saves a suspended WrapperChain.processWrappers call: the owning chain, a chain in L$0, the
 * result and the label. Resuming stores the value, sets label's sign bit and re-enters
 * processWrappers with itself.
 */
package ads.async;

import nd.ContinuationImpl;

public final class AwaitContinuation extends ContinuationImpl {
  public final WrapperChain this$0;
  public Object result;
  public int label;
  public WrapperChain L$0;

  public AwaitContinuation(WrapperChain wrapperChain, ContinuationImpl continuationImpl) {
    super(continuationImpl);
    this.this$0 = wrapperChain;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    this.label |= Integer.MIN_VALUE;
    return WrapperChain.processWrappers(this.this$0, this);
  }
}
