/*
 * One subscriber class for two Braze content card events, picking its behaviour from a selector
 * set at construction.
 */
package app.ui.contentcards;

import com.braze.events.ContentCardsUpdatedEvent;
import com.braze.events.IEventSubscriber;
import com.braze.ui.contentcards.ContentCardsFragment;

public final class ContentCardsListener implements IEventSubscriber {
    public final /* synthetic */ int $r8$classId;
    public final ContentCardsFragment this$0;

    public ContentCardsListener(ContentCardsFragment contentCardsFragment, int i) {
        this.$r8$classId = i;
        this.this$0 = contentCardsFragment;
    }

    @Override // com.braze.events.IEventSubscriber
    public final void trigger(Object obj) {
        switch (this.$r8$classId) {
            case 0:
                // Selector 0 casts the payload to ContentCardsUpdatedEvent, so any other type
                // throws ClassCastException, and then passes it to the fragment's update handler.
                ContentCardsFragment.onContentCardsUpdated(this.this$0, (ContentCardsUpdatedEvent) obj);
                return;
            default:
                // Every other selector expects no payload: a non-null object throws
                // ClassCastException, and null leads to the fragment's no-data handler.
                if (obj != null) {
                    throw new ClassCastException();
                }
                ContentCardsFragment.onEventWithoutData(this.this$0);
                return;
        }
    }
}
