/*
 * Callback told when a scheduled ad item moves to a new AdBreakStatus.
 */
package ads;

public interface DeliveryListener {
    void onStateChanged(ScheduledAdItem scheduledAdItem, AdBreakStatus adBreakStatus);
}
