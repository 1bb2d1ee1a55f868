/*
 * On each pre-draw pass, empties the set and refills it with hash codes of every dirty view found
 * by walking the weakly held root's tree depth-first; a collected root leaves it empty, and
 * drawing always proceeds.
 */
package app.replay

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.view.iterator

import java.lang.ref.WeakReference
import java.util.LinkedHashSet

class DirtyViewTracker(rootView: View) : ViewTreeObserver.OnPreDrawListener {
    val rootViewRef: WeakReference<View> = WeakReference(rootView)

    val dirtyViewHashes: MutableSet<Int> = LinkedHashSet()

    fun markDirtyViews(view: View) {
        if (view.isDirty()) dirtyViewHashes.add(view.hashCode())
        (view as? ViewGroup)?.iterator()?.forEach { markDirtyViews(it) }
    }

    override fun onPreDraw(): Boolean {
        dirtyViewHashes.clear()
        rootViewRef.get()?.let { markDirtyViews(it) }
        return true
    }
}
