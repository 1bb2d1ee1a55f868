/*
 * Drives a ProgressiveAdPlayer from the status changes of its scheduled ad items. A loaded item is
 * prepared and posted. An item in a terminal state is destroyed, then the player moves to its next
 * item and reports empty when none is left.
 */
package ads;

import ads.progressive.ProgressiveAdPlayer;

import app.util.misc.ButtonComposable;

/** The ProgressiveAdPlayer branch moved unchanged out of the R8-merged AdStateListener. */
public final class AdItemStatusListener implements DeliveryListener {
    public final Object payload;

    public AdItemStatusListener(Object payload, int kind) {
        this.payload = payload;
    }

    @Override // ads.DeliveryListener
    public final void onStateChanged(ScheduledAdItem scheduledAdItem, AdBreakStatus adBreakStatus) {
                // The payload must be a ProgressiveAdPlayer; any other object makes this cast
                // throw ClassCastException.
                ProgressiveAdPlayer progressiveAdPlayer = (ProgressiveAdPlayer) this.payload;
                AdBreakStatus adBreakStatus2 = scheduledAdItem.status;
                if (adBreakStatus2 == AdBreakStatus.LOADED) {
                    progressiveAdPlayer.prepareAndPostAd(scheduledAdItem);
                } else if (ButtonComposable.isTerminalState(adBreakStatus2)) {
                    // The finished item is dropped before advancing, and hasNext is checked only
                    // after the advance.
                    progressiveAdPlayer.destroyCurrentItem();
                    progressiveAdPlayer.processNextItem();
                    if (!progressiveAdPlayer.hasNext()) {
                        progressiveAdPlayer.notifyEmpty();
                    }
                }
    }
}
