/*
 * Waits for a SplashScreenView to be added under the decor view, computes system window insets
 * from that view's root, then unregisters itself so later additions are ignored.
 */
package app.splash2

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.window.SplashScreenView
import insets.WindowInsetsBuilderProvider
import mobile.app.Mobile1001Activity

class SplashHierarchyListener(
  val owner: SplashController,
  val activity: Mobile1001Activity,
) : ViewGroup.OnHierarchyChangeListener {
  override fun onChildViewAdded(parent: View?, child: View?) {
    // Any other added child is skipped and leaves the listener registered.
    if (child is SplashScreenView) {
      with(owner) {
        val insets: WindowInsets = WindowInsetsBuilderProvider.newBuilder().build()
        val rect = Rect(Int.MIN_VALUE, Int.MIN_VALUE, Int.MAX_VALUE, Int.MAX_VALUE)
        // The outcome of this check is not kept anywhere.
        if (insets === child.rootView.computeSystemWindowInsets(insets, rect)) {
          rect.isEmpty
        }
      }
      (activity.window.decorView as ViewGroup).setOnHierarchyChangeListener(null)
    }
  }

  override fun onChildViewRemoved(parent: View?, child: View?) {
  }
}
