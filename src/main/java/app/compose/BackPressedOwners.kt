/*
 * Finds the back-press dispatcher owner for the current composition by trying three sources in
 * turn: a value provided through the composition local, owner tags on the Android view hierarchy,
 * then the Context wrapper chain. The first non-null owner found at any stage is returned, and
 * null means all three came up empty.
 */
package app.compose

import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.view.ViewParent
import androidx.activity.OnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import tv.app1001.android.R

object BackPressedOwners {

    /**
     * Its default is null, so unless a caller provides an owner, the lookup always falls through
     * to the view and context searches.
     */
    val LocalBackPressedDispatcherOwner =
        staticCompositionLocalOf<OnBackPressedDispatcherOwner?> { null }

    // Checks the composition local first, then the view tree, then the context chain
    @Composable
    fun findBackPressedOwner(): OnBackPressedDispatcherOwner? {
        var backPressedDispatcherOwner = LocalBackPressedDispatcherOwner.current
        if (backPressedDispatcherOwner == null) {
            var view: View? = LocalView.current
            // The loop ends either on a tagged owner or when the climb runs out of views.
            while (true) {
                if (view == null) {
                    backPressedDispatcherOwner = null
                    break
                }
                backPressedDispatcherOwner = view.getTag(R.id.view_tree_on_back_pressed_dispatcher_owner) as? OnBackPressedDispatcherOwner
                if (backPressedDispatcherOwner != null) {
                    break
                }
                var parent = view.parent
                if (parent == null) {
                    // A view with no real parent may still name one through this tag; without it
                    // the climb would stop at that view.
                    parent = view.getTag(R.id.view_tree_disjoint_parent) as? ViewParent
                }
                // A parent that is not a View, such as a root ViewParent, becomes null here and
                // ends the walk.
                view = parent as? View
            }
        }
        // Reached both when no view carried the tag and when the composition local was null and
        // the view walk failed.
        if (backPressedDispatcherOwner == null) {
            var context: Context? = LocalContext.current
            // Each ContextWrapper is tested before unwrapping, so a wrapper that is itself an
            // owner wins over its base context.
            while (context is ContextWrapper) {
                backPressedDispatcherOwner = context as? OnBackPressedDispatcherOwner
                if (backPressedDispatcherOwner != null) {
                    return backPressedDispatcherOwner
                }
                context = context.baseContext
            }
            return null
        }
        return backPressedDispatcherOwner
    }
}
