/*
 * Saves a suspended call to the owner's A method. Resuming stores the incoming value, sets label's
 * sign bit while keeping its low bits, and calls A with itself.
 */
package ads.async;

import androidx.dynamicanimation.animation.h_2;

import nd.ContinuationImpl;

public final class SuspendContinuation extends ContinuationImpl {
  public int label;
  public Object result;
  public final h_2 this$0;

  public SuspendContinuation(h_2 host, ContinuationImpl continuationImpl) {
    super(continuationImpl);
    this.this$0 = host;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    this.label |= Integer.MIN_VALUE;
    return this.this$0.A(this);
  }
}
