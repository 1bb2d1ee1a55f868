/*
 * Saves a suspended MatchScheduleState.syncState call. Resuming stores the incoming value, sets
 * label's sign bit while keeping its low bits, and calls syncState with null, 0L and itself.
 */
package ads.async;

import schedule.MatchScheduleState;

import nd.ContinuationImpl;

public final class SyncContinuation extends ContinuationImpl {
  public Object result;
  public int label;
  public final MatchScheduleState this$0;

  public SyncContinuation(MatchScheduleState matchScheduleState, ContinuationImpl continuationImpl) {
    super(continuationImpl);
    this.this$0 = matchScheduleState;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    this.label |= Integer.MIN_VALUE;
    return this.this$0.syncState(null, 0L, this);
  }
}
