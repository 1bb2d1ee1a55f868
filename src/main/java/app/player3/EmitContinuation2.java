package app.player3;

import nd.ContinuationImpl;
import ld.Continuation;

/**
 * Saves the resume label and result for a suspended StateUpdateCollector.emit call.
 */
public final class EmitContinuation2 extends ContinuationImpl {

   public Object result;
   public int label;
   public final StateUpdateCollector outer;

   public EmitContinuation2(StateUpdateCollector collector, Continuation completion) {
      super(completion);
      this.outer = collector;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Sets the sign bit so the suspend function knows it is being resumed.
      this.label |= Integer.MIN_VALUE;
      // The null value is a placeholder; emit recognises the resume from the sign bit of the
      // label.
      return this.outer.emit(null, this);
   }
}
