package app.player3;

import nd.ContinuationImpl;

/**
 * Saves the owner and resume label for a suspended refreshAuthToken call.
 */
public final class MethodContinuation extends ContinuationImpl {

   public BaseBitmovinPlayer savedOwner;
   public Object result;
   public int label;
   public final BaseBitmovinPlayer outer;

   public MethodContinuation(BaseBitmovinPlayer outer, ContinuationImpl completion) {
      super(completion);
      this.outer = outer;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Sets the sign bit so the suspend function knows it is being resumed.
      this.label |= Integer.MIN_VALUE;
      // Re-enters refreshAuthToken with this object so it continues from the stored label.
      return this.outer.refreshAuthToken(this);
   }
}
