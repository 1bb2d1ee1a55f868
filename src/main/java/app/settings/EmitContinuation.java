/*
 * Continuation for SelectingCollector.emit. On resume it saves the result, sets the sign bit of
 * label and calls emit again with a null value and this object, then returns whatever emit
 * returns.
 */
package app.settings;

import app.cms.ui.SelectingCollector;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EmitContinuation extends ContinuationImpl {
   public final SelectingCollector collector;
   public int label;
   public Object result;

   public EmitContinuation(SelectingCollector collector, Continuation completion) {
      super(completion);
      this.collector = collector;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // sign bit marks the continuation as resumed
      this.label |= Integer.MIN_VALUE;
      return this.collector.emit(null, this);
   }
}
