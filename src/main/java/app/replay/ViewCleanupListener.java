/*
 * Forgets a view's id once the view leaves the window, and restarts id numbering when no tracked
 * views remain.
 */
package app.replay;

import android.view.View;
import kotlin.Lazy;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class ViewCleanupListener implements View.OnAttachStateChangeListener {
   public final NodeCacheBundle owner;
   public final int key;
   public final View view;

   public ViewCleanupListener(View view, NodeCacheBundle owner, int key) {
      this.view = view;
      this.owner = owner;
      this.key = key;
   }

   @Override
   public final void onViewAttachedToWindow(View attachedView) {
   }

   @Override
   public final void onViewDetachedFromWindow(View detachedView) {
      // Unregisters first, so later detaches do not repeat this cleanup.
      this.view.removeOnAttachStateChangeListener(this);
      Lazy viewsById = this.owner.lookup.viewsById;
      var views = (Map)viewsById.getValue();
      int key = this.key;
      // The key is boxed to an Integer, so the entry is removed by key.
      views.remove(key);
      // no tracked views left: reset the id counter
      if (((Map)viewsById.getValue()).isEmpty()) {
         AtomicInteger counter = (AtomicInteger)IdGenerator.counter.getValue();
         // After this, IdGenerator.nextId returns 11.
         counter.set(10);
      }
   }
}
