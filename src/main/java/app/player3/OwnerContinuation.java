package app.player3;

import nd.ContinuationImpl;

/**
 * Holds the saved locals and the resume label for a suspended fetchAuthToken call.
 */
public final class OwnerContinuation extends ContinuationImpl {

   public BaseBitmovinPlayer savedOwner;
   public String savedArgument;
   public Object result;
   public int label;
   public final BaseBitmovinPlayer outer;

   public OwnerContinuation(BaseBitmovinPlayer outer, ContinuationImpl completion) {
      super(completion);
      this.outer = outer;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Sets the sign bit so the suspend function knows it is being resumed.
      this.label |= Integer.MIN_VALUE;
      // The null argument is a placeholder; the saved fields on this object carry the real state.
      return this.outer.fetchAuthToken(null, this);
   }
}
