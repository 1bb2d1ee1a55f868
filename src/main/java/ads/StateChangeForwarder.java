/*
 * Delivery listener that ignores which item changed and publishes only the new AdBreakStatus to
 * its StateSink through DownloadItemRow.publish.
 */
package ads;

import downloads.DownloadItemRow;

import flow.StateSink;

public final class StateChangeForwarder implements DeliveryListener {

    public final StateSink listener;

    public StateChangeForwarder(StateSink stateSink) {
        this.listener = stateSink;
    }

    @Override // ads.DeliveryListener
    public final void onStateChanged(ScheduledAdItem scheduledAdItem, AdBreakStatus adBreakStatus) {
        DownloadItemRow.publish(this.listener, adBreakStatus);
    }
}
