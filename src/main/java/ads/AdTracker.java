/*
 * Tracks repeatable Bitmovin and Interstitial ads and, on time updates, puts finished ones back
 * into the AdSchedule as not loaded. onAdAdded fills the set; onTimeUpdate drains matching items
 * from it.
 */
package ads;

import app.util.misc.ButtonComposable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;

public final class AdTracker {
    public final AdSchedule adManager;
    /**
     * Insertion-ordered, so re-armed items reach the schedule in the order they were added; adding
     * an item twice keeps one entry.
     */
    public final LinkedHashSet activeAds;

    public AdTracker(AdSchedule adSchedule) {
        this.adManager = adSchedule;
        this.activeAds = new LinkedHashSet<>();
    }

    public final void onAdAdded(ScheduledAdItem scheduledAdItem) {
        // Items marked playOnce or queued elsewhere are never tracked, so they are never re-armed
        // here.
        if (!scheduledAdItem.adItem.playOnce && (scheduledAdItem.queue == AdType.Bitmovin || scheduledAdItem.queue == AdType.Interstitial)) {
            this.activeAds.add(scheduledAdItem);
        }
    }

    // Re-arms finished ads whose resolved time is at or beyond the given position.
    public final void onTimeUpdate(Double currentTime, double position) {
        LinkedHashSet activeAds = this.activeAds;
        ArrayList expiredAds = new ArrayList<>();
        Iterator iterator = activeAds.iterator();
        // Matches are gathered first and removed after the loop, since removing from the set while
        // iterating it would break the iterator.
        while (iterator.hasNext()) {
            Object next = iterator.next();
            ScheduledAdItem scheduledAdItem = (ScheduledAdItem) next;
            Double resolveTime = scheduledAdItem.resolveTime(currentTime);
            // An item whose time does not resolve stays tracked and untouched.
            if (resolveTime != null) {
                double doubleValue = resolveTime;
                if (ButtonComposable.isTerminalState(scheduledAdItem.status) && doubleValue >= position) {
                    expiredAds.add(next);
                }
            }
        }
        // Removed items are re-armed once unless onAdAdded adds them again. Example: at position
        // 30, a finished ad resolving to 45 is reset; one resolving to 10 stays.
        activeAds.removeAll(expiredAds);
        for (Object item : expiredAds) {
            ScheduledAdItem scheduledAdItem = (ScheduledAdItem) item;
            scheduledAdItem.setStatus(AdBreakStatus.NOT_LOADED);
            this.adManager.addAdItem(scheduledAdItem);
        }
    }
}
