/*
 * Relays feed-update events to the feed fragment. The subscriber holds a fragment and its list
 * view, and each trigger casts the event to FeedUpdatedEvent and passes all three to
 * BrazeFeedFragment.h.
 */
package braze.feed;

import android.widget.ListView;

import com.braze.events.FeedUpdatedEvent;
import com.braze.events.IEventSubscriber;
import com.braze.ui.BrazeFeedFragment;

public final class FeedUpdateSubscriber implements IEventSubscriber {
    public final BrazeFeedFragment fragment;
    public final ListView listView;

    public FeedUpdateSubscriber(BrazeFeedFragment fragment, ListView listView) {
        this.fragment = fragment;
        this.listView = listView;
    }

    @Override  // com.braze.events.IEventSubscriber
    public final void trigger(Object event) {
        BrazeFeedFragment.h(this.listView, (FeedUpdatedEvent) event, this.fragment);
    }
}
