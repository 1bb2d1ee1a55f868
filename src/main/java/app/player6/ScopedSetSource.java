/*
 * Extends a load-control holder to keep a set of the owners that are currently prepared and to
 * gate loading on the enabled flag. Preparing adds the owner after the parent has run. Releasing
 * and stopping remove it, and release removes it before the parent runs.
 */
package app.player6;

import id.SetOps;

import java.util.Set;

import exoplayer.AdType;
import exoplayer.DigestHolder;
import analytics.AdPlayerOwner;
import upstream.DefaultAllocator;

public final class ScopedSetSource extends DigestHolder {
   // Loading is only allowed while this is set.
   public boolean enabled;
   /**
    * Typed as Object but always treated as a Set; each SetOps result replaces it instead of being
    * changed here.
    */
   public Object activeSet;

   public ScopedSetSource(DefaultAllocator allocator, boolean flag) {
      super(allocator, flag);
   }

   @Override
   public final void onPrepared(AdPlayerOwner recipient) {
      super.onPrepared(recipient);
      this.activeSet = SetOps.plus((Set)this.activeSet, recipient);
   }

   @Override
   public final void onReleased(AdPlayerOwner recipient) {
      this.activeSet = SetOps.minus((Set)this.activeSet, recipient);
      super.onReleased(recipient);
   }

   @Override
   public final void onStopped(AdPlayerOwner recipient) {
      this.activeSet = SetOps.minus((Set)this.activeSet, recipient);
      // Stop skips the parent call and refreshes the allocator only when the owner actually had a
      // loading state.
      if (this.loadingStates.remove(recipient) != null) {
         this.updateAllocator();
      }
   }

   @Override
   public final boolean shouldContinueLoading(AdType type) {
      return this.enabled && super.shouldContinueLoading(type);
   }
}
