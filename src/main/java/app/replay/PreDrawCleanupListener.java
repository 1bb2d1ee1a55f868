/*
 * Tears down a view's pre-draw tracking once the view detaches. It removes itself as a listener,
 * removes the DirtyViewTracker from the view tree observer and drops the view's entry from the
 * registry.
 */
package app.replay;

import android.view.View;
import android.view.ViewTreeObserver;
import tracking.ViewRegistry;

public final class PreDrawCleanupListener implements View.OnAttachStateChangeListener {
   public final DirtyViewTracker preDrawListener;
   public final ViewRegistry registry;
   public final int key;
   public final View view;

   public PreDrawCleanupListener(View view, DirtyViewTracker preDrawListener, ViewRegistry registry, int key) {
      this.view = view;
      this.preDrawListener = preDrawListener;
      this.registry = registry;
      this.key = key;
   }

   @Override
   public final void onViewAttachedToWindow(View attachedView) {
   }

   @Override
   public final void onViewDetachedFromWindow(View detachedView) {
      // Unregistering first means the cleanup runs only for the first detach after registration.
      this.view.removeOnAttachStateChangeListener(this);
      ViewTreeObserver observer = detachedView.getViewTreeObserver();
      DirtyViewTracker listener = this.preDrawListener;
      observer.removeOnPreDrawListener(listener);
      // The int key from construction is boxed, so the registry removes the entry by key.
      this.registry.views.remove(this.key);
   }
}
