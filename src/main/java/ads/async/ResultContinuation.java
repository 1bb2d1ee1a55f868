/*
 * Saves a suspended call to the owner's s method and keeps a Wrapper in L$0 and a List in L$1.
 * Resuming stores the value, sets label's sign bit and calls s with null, null and itself.
 */
package ads.async;

import androidx.dynamicanimation.animation.h_2;

import java.util.List;

import nd.ContinuationImpl;

import vast.model.Wrapper;

public final class ResultContinuation extends ContinuationImpl {
  public Wrapper L$0;
  public List L$1;
  public Object result;
  public int label;
  public final h_2 this$0;

  public ResultContinuation(h_2 host, ContinuationImpl continuationImpl) {
    super(continuationImpl);
    this.this$0 = host;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    this.label |= Integer.MIN_VALUE;
    return this.this$0.s(null, null, this);
  }
}
