/*
 * Drives splash handling for an activity: applyThemeAndListener applies the theme and watches the
 * decor view for added children, while setPreDrawCallback stores a callback and installs a fresh
 * pre-draw listener on the content view.
 */
package app.splash2

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import com.google.firebase.crashlytics.internal.common.j_2
import mobile.app.Mobile1001Activity
import splash.ActivityDelegate

class SplashController(activity: Mobile1001Activity) : ActivityDelegate(activity) {
  val hierarchyListener = SplashHierarchyListener(this, activity)
  var preDrawListener: SplashPreDrawListener? = null

  override fun applyThemeAndListener() {
    (activity as Mobile1001Activity).run {
      (this.theme).let {
        applyTheme(it, TypedValue())
      }
      (window.decorView as ViewGroup).setOnHierarchyChangeListener(hierarchyListener)
    }
  }

  override fun setPreDrawCallback(callback: j_2) {
    this.callback = callback
    val content = (activity as Mobile1001Activity).findViewById<View>(android.R.id.content)
    val observer = content.viewTreeObserver
    // Removing the previous listener first keeps only one registered across repeated calls, and
    // the isAlive check avoids touching a dead observer, which throws.
    if (preDrawListener != null && observer.isAlive) {
      observer.removeOnPreDrawListener(preDrawListener)
    }
    val delegate: SplashPreDrawListener = SplashPreDrawListener(this, content, 1)
    preDrawListener = delegate
    observer.addOnPreDrawListener(delegate)
  }
}
