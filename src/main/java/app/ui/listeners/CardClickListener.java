package app.ui.listeners;

import android.view.View;

import com.braze.models.cards.CaptionedImageCard;
import com.braze.models.cards.ImageOnlyCard;
import com.braze.models.cards.ShortNewsCard;
import com.braze.models.cards.TextAnnouncementCard;
import com.braze.ui.inappmessage.views.InAppMessageFullView;
import com.braze.ui.widget.CaptionedImageCardView;
import com.braze.ui.widget.ImageOnlyCardView;
import com.braze.ui.widget.ShortNewsCardView;
import com.braze.ui.widget.TextAnnouncementCardView;
import com.google.android.material.snackbar.Snackbar;

/**
 * Click listener that dispatches to one of several handlers.
 * <p>
 * Covers the in-app message full view, captioned image cards, image-only cards,
 * short news cards, text announcement cards and a Snackbar action.
 * The selector determines which handler is invoked.
 */
public final class CardClickListener implements View.OnClickListener {
    public final int selector;
    public final Object target;
    public final Object payload;

    /**
     * Creates a new [CardClickListener] bound to the given
     * handler target and secondary payload.
     *
     * @param selector Handler selector; values other than 0 to 4 select the Snackbar handler.
     * @param target Primary object handler target (e.g. an in-app message view).
     * @param payload Secondary argument passed to the handler (e.g. a view, card or inner listener).
     */
    public CardClickListener(int selector, Object target, Object payload) {
        this.selector = selector;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Invokes one of the handlers depending on the constructor selector value.
     * <p>
     * For selector 0 the in-app message full view handler gets the payload view.
     * For selectors 1 through 4, the view is forwarded to the static `c` dispatch
     * method together with a cast card payload. Any other selector forwards the view
     * and the payload listener to the Snackbar handler.
     */
    @Override
    public void onClick(View view) {
        // The selector sets the types both target and payload must have. A mismatch throws
        // ClassCastException on click, not at construction.
        switch (selector) {
            case 0:
                // Case 0 passes the payload view as well as the clicked view; the two may differ.
                InAppMessageFullView.c((InAppMessageFullView) target, (View) payload, view);
                break;
            case 1:
                CaptionedImageCardView.c((CaptionedImageCardView) target, (CaptionedImageCard) payload, view);
                break;
            case 2:
                ImageOnlyCardView.c((ImageOnlyCardView) target, (ImageOnlyCard) payload, view);
                break;
            case 3:
                ShortNewsCardView.c((ShortNewsCardView) target, (ShortNewsCard) payload, view);
                break;
            case 4:
                TextAnnouncementCardView.c((TextAnnouncementCardView) target, (TextAnnouncementCard) payload, view);
                break;
            // Every selector outside 0 to 4 lands here, so an unexpected value is treated as a
            // Snackbar action. The target must then be a Snackbar and the payload an
            // OnClickListener.
            default:
                Snackbar.a((Snackbar) target, (View.OnClickListener) payload, view);
                break;
        }
    }
}
