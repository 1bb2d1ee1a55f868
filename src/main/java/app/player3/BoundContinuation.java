package app.player3;

import app.mycontent.MyContentEmitter;
import ld.Continuation;
import nd.ContinuationImpl;

/**
 * Saves the resume label and result for a suspended MyContentEmitter.playTrailer call.
 */
public final class BoundContinuation extends ContinuationImpl {

   public Object result;
   public int label;
   public final MyContentEmitter source;

   public BoundContinuation(MyContentEmitter emitter, Continuation completion) {
      super(completion);
      this.source = emitter;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Sets the sign bit so the suspend function knows it is being resumed.
      this.label |= Integer.MIN_VALUE;
      // The null argument is a placeholder; playTrailer reads its progress from this continuation.
      return this.source.playTrailer(null, this);
   }
}
