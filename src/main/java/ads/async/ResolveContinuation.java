/*
 * Saves a suspended InputFieldKt.resolve call, with no extra locals kept. Resuming stores the
 * value, sets label's sign bit and calls resolve with null, null and itself.
 */
package ads.async;

import input.InputFieldKt;

import ld.Continuation;

import nd.ContinuationImpl;

public final class ResolveContinuation extends ContinuationImpl {
  public Object result;
  public int label;

  public ResolveContinuation(Continuation continuation) {
    super(continuation);
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    this.label |= Integer.MIN_VALUE;
    return InputFieldKt.resolve(null, null, this);
  }
}
