/*
 * Saves a suspended call to the owner's q method. Resuming stores the incoming value, sets label's
 * sign bit while keeping its low bits, and calls q with null and itself.
 */
package ads.async;

import androidx.dynamicanimation.animation.h_2;

import nd.ContinuationImpl;

public final class StartContinuation extends ContinuationImpl {
  public Object result;
  public int label;
  public final h_2 this$0;

  public StartContinuation(h_2 host, ContinuationImpl continuationImpl) {
    super(continuationImpl);
    this.this$0 = host;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    this.label |= Integer.MIN_VALUE;
    return this.this$0.q(null, this);
  }
}
