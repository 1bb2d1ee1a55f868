/*
 * Saves a suspended CastEvent.merge call and keeps a LinearErrorCode in L$0 and an Iterator in
 * L$1. Resuming stores the value, sets label's sign bit and calls merge with null, null and
 * itself.
 */
package ads.async;

import errors.LinearErrorCode;

import java.util.Iterator;

import ld.Continuation;

import nd.ContinuationImpl;

public final class MergeContinuation extends ContinuationImpl {
  public LinearErrorCode L$0;
  public Iterator L$1;
  public int label;
  public Object result;
  public final CastEvent this$0;

  public MergeContinuation(CastEvent castEvent, Continuation continuation) {
    super(continuation);
    this.this$0 = castEvent;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    this.label |= Integer.MIN_VALUE;
    return this.this$0.merge(null, null, this);
  }
}
