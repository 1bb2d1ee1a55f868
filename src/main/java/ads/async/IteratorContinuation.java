/*
 * Saves a suspended MatchScheduleState.iterateItems call and keeps an object in L$0 and an
 * Iterator in L$1 across the suspension. Resuming stores the incoming value, sets label's sign bit
 * while keeping its low bits, and re-enters iterateItems with itself.
 */
package ads.async;

import schedule.MatchScheduleState;

import java.util.Iterator;

import nd.ContinuationImpl;

public final class IteratorContinuation extends ContinuationImpl {
  public Object L$0;
  public Iterator L$1;
  public Object result;
  public int label;
  public final MatchScheduleState this$0;

  public IteratorContinuation(MatchScheduleState matchScheduleState, ContinuationImpl continuationImpl) {
    super(continuationImpl);
    this.this$0 = matchScheduleState;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    this.label |= Integer.MIN_VALUE;
    return this.this$0.iterateItems(null, 0L, null, this);
  }
}
