package ads;

public final class AdStateListener implements DeliveryListener {

    /**
     * Despite its name, this value picks the behaviour. 0 removes errored items from the
     * AdSchedule payload; the ProgressiveAdPlayer branch now stands in AdItemStatusListener.
     */
    public final int inlinedExoPlayerAdsEnabled;
    public final Object payload;

    public AdStateListener(Object payload, int kind) {
        this.inlinedExoPlayerAdsEnabled = kind;
        this.payload = payload;
    }

    @Override // ads.DeliveryListener
    public final void onStateChanged(ScheduledAdItem scheduledAdItem, AdBreakStatus adBreakStatus) {
        switch (this.inlinedExoPlayerAdsEnabled) {
            case 0:
                if (adBreakStatus == AdBreakStatus.ERROR) {
                    ((AdItemQueue) this.payload).removeAdItem(scheduledAdItem);
                }
                return;
        }
    }
}
