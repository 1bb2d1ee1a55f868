/*
 * Runnable whose run picks its work by kind: 0 shows or hides ad views, 1 passes the flag to an
 * audio event dispatcher, and any other kind updates a player flag and notifies listeners on
 * change. The ImaAdsComponents constructor always sets kind 0; the payload must have the type its
 * kind casts to, or run throws ClassCastException.
 */
package ads;

import android.view.View;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;

import control.PlayerCommand;

import engine.PlayerImpl;

import timing.Util;

public final class DeferredAction implements Runnable {

    /**
     * Selects the branch in run; that branch alone decides how payload and flag are read.
     */
    public final int kind;
    public final Object payload;
    public final boolean flag;

    public DeferredAction(Object payload, boolean flag, int kind) {
        this.kind = kind;
        this.payload = payload;
        this.flag = flag;
    }

    public DeferredAction(boolean flag, ImaAdsComponents components) {
        this.kind = 0;
        this.flag = flag;
        this.payload = components;
    }

    @Override
    public final void run() {
        boolean flag = this.flag;
        Object payload = this.payload;
        switch (this.kind) {
            case 0:
                {
                    ImaAdsComponents components = (ImaAdsComponents) payload;
                    // true sets an opaque black background (-16777216 is 0xFF000000) and makes
                    // both views VISIBLE; false sets a transparent background and makes them
                    // INVISIBLE, which keeps their layout space. Only the background view may be
                    // null; primaryView and secondaryView must be non-null.
                    if (flag) {
                        View view = components.backgroundView;
                        if (view != null) {
                            view.setBackgroundColor(-16777216);
                        }
                        components.primaryView.setVisibility(0);
                        components.secondaryView.setVisibility(0);
                    } else {
                        View view2 = components.backgroundView;
                        if (view2 != null) {
                            view2.setBackgroundColor(0);
                        }
                        components.primaryView.setVisibility(4);
                        components.secondaryView.setVisibility(4);
                    }
                    return;
                }
            case 1:
                AudioRendererEventListener.EventDispatcher.g((AudioRendererEventListener.EventDispatcher) payload, flag);
                return;
            default:
                {
                    PlayerCommand command = (PlayerCommand) payload;
                    int sdkInt = Util.SDK_INT;
                    PlayerImpl player = command.owner.player;
                    // Only notify listeners when the flag actually changes.
                    if (player.currentFlag != flag) {
                        // The field is written before sendEvent, so the new value is already in
                        // place when the event goes out; setting an equal value sends nothing.
                        player.currentFlag = flag;
                        io.sentry.h_2 event = new io.sentry.h_2(flag, 5);
                        player.listeners.sendEvent(23, event);
                    }
                    return;
                }
        }
    }
}
