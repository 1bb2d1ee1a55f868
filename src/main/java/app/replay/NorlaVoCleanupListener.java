/*
 * Drops a node's entry from the owner's node cache when its view leaves the window.
 */
package app.replay;

import android.view.View;

public final class NorlaVoCleanupListener implements View.OnAttachStateChangeListener {
   public final NodeCacheBundle owner;
   public final ElementNode entry;
   public final View view;

   public NorlaVoCleanupListener(View view, NodeCacheBundle owner, ElementNode entry) {
      this.view = view;
      this.owner = owner;
      this.entry = entry;
   }

   @Override
   public final void onViewAttachedToWindow(View attachedView) {
   }

   @Override
   public final void onViewDetachedFromWindow(View detachedView) {
      // Unregisters first, so later detaches of the same view do not repeat the removal.
      this.view.removeOnAttachStateChangeListener(this);
      OrderedMap cache = this.owner.nodeCache;
      int nodeId = this.entry.nodeId;
      // nodeId is boxed to an Integer key; a key that is already gone is simply ignored.
      cache.entries.remove(nodeId);
   }
}
