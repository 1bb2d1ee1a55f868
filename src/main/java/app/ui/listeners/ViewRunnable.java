package app.ui.listeners;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.braze.ui.inappmessage.views.InAppMessageImmersiveBaseView;

/**
 * Generic view runnable for the player's UI.
 * <p>
 * Consolidates small runnables used for visibility toggling, forwarding to the
 * in-app message immersive base view, and showing the soft keyboard into a
 * single class. The selector determines which handler runs.
 */
public final class ViewRunnable implements Runnable {
    public final int selector;
    public final View view;

    /**
     * Creates a new [ViewRunnable] bound to a target view.
     *
     * @param view Android view whose state the runnable manipulates.
     * @param selector Runnable selector; values other than 0 to 2 show the soft keyboard.
     */
    public ViewRunnable(View view, int selector) {
        this.selector = selector;
        this.view = view;
    }

    /**
     * Executes the selected view action.
     * <p>
     * For selector 0, the view is forwarded to the static `b` 
     * method on [InAppMessageImmersiveBaseView]. For selector 1, 
     * the view visibility is set to [View.INVISIBLE]. For selector 2, 
     * the view visibility is set to [View.VISIBLE]. Otherwise the soft keyboard
     * is shown for the view with flags 0.
     */
    @Override
    public void run() {
        // Any selector outside 0 to 2 shows the keyboard, so a mistyped value silently changes
        // behaviour.
        switch (selector) {
            case 0:
                InAppMessageImmersiveBaseView.b(view);
                return;
            case 1:
                // INVISIBLE keeps the view's layout space, unlike GONE.
                view.setVisibility(View.INVISIBLE);
                return;
            case 2:
                view.setVisibility(View.VISIBLE);
                return;
            default:
                // getSystemService can return null, which would make the next line throw. The view
                // should be focusable and attached for showSoftInput to take effect.
                InputMethodManager imm =
                    (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(view, 0);
                return;
        }
    }
}
