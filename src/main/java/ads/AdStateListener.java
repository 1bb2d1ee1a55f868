package ads;

import ads.progressive.ProgressiveAdPlayer;

import app.util.misc.ButtonComposable;

public final class AdStateListener implements DeliveryListener {

    /**
     * Despite its name, this value picks the behaviour. 0 removes errored items from the
     * AdSchedule payload, and any other value drives the ProgressiveAdPlayer payload.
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
                    ((AdSchedule) this.payload).removeAdItem(scheduledAdItem);
                }
                return;
            default:
                ProgressiveAdPlayer progressiveAdPlayer = (ProgressiveAdPlayer) this.payload;
                // Reads the item's own status, not the adBreakStatus argument.
                AdBreakStatus adBreakStatus2 = scheduledAdItem.status;
                if (adBreakStatus2 == AdBreakStatus.LOADED) {
                    progressiveAdPlayer.prepareAndPostAd(scheduledAdItem);
                } else if (ButtonComposable.isTerminalState(adBreakStatus2)) {
                    // The current item is destroyed before advancing, and notifyEmpty fires only
                    // when no further item remains after the advance.
                    progressiveAdPlayer.destroyCurrentItem();
                    progressiveAdPlayer.processNextItem();
                    if (!progressiveAdPlayer.hasNext()) {
                        progressiveAdPlayer.notifyEmpty();
                    }
                }
                return;
        }
    }
}
