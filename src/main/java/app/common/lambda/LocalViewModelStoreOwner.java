/*
 * Supplies a ViewModelStoreOwner to Compose code. It reads localViewModelStoreOwner from the
 * composer; when that yields null, it looks up the owner of the View obtained from the composer.
 * The composer is cast to ComposerImpl for every call. The result can still be null if the view
 * tree has no owner either.
 */
package app.common.lambda;

import W.ComposerImpl;
import W.z_2;

import android.view.View;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.ViewTreeViewModelStoreOwner;

public abstract class LocalViewModelStoreOwner {

    public static final z_2 localViewModelStoreOwner =
        new z_2(DefaultOwnerFactory.INSTANCE);

    // Falls back to the owner attached to the current view tree when none is provided.
    public static ViewModelStoreOwner currentViewModelStoreOwner(Composer composer) {
        ((ComposerImpl) composer).V(-584162872);
        ViewModelStoreOwner owner = (ViewModelStoreOwner) ((ComposerImpl) composer).k(
                localViewModelStoreOwner);
        // The inner V and q(false) pair runs only on this branch, so each path keeps its V and q
        // calls matched.
        if (owner == null) {
            ((ComposerImpl) composer).V(1382572291);
            View view = (View) ((ComposerImpl) composer).k(AndroidCompositionLocals_androidKt.f);

            // ViewTreeViewModelStoreOwner.get searches the view and its ancestors, and returns
            // null if none has an owner set.
            owner = ViewTreeViewModelStoreOwner.get(view);
            ((ComposerImpl) composer).q(false);
        }
        ((ComposerImpl) composer).q(false);
        return owner;
    }
}
