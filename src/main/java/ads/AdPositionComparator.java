/*
 * Orders scheduled ad items by the time each resolves to for the current seekTime, with null items
 * first; callers set seekTime before sorting.
 */
package ads;

import java.util.Comparator;

public final class AdPositionComparator implements Comparator {

    public double seekTime;

    public final int compare(Object obj, Object obj2) {
        ScheduledAdItem scheduledAdItem = (ScheduledAdItem) obj;
        ScheduledAdItem scheduledAdItem2 = (ScheduledAdItem) obj2;
        if (scheduledAdItem == null && scheduledAdItem2 == null) {
            return 0;
        }
        if (scheduledAdItem == null) {
            return -1;
        }
        if (scheduledAdItem2 == null) {
            return 1;
        }
        // The difference is scaled by 1000 and truncated, so 2.5 against 1.2 gives 1300 and places
        // the first after the second, while gaps under 0.001 compare as equal; the int cast clamps
        // very large gaps.
        return (int) ((scheduledAdItem.getResolvedTime(this.seekTime) - scheduledAdItem2.getResolvedTime(this.seekTime)) * 1000);
    }
}
