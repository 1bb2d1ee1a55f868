/*
 * Turns each first-frame render callback into a new FirstFrameRenderedEvent posted on the owning
 * PlayerAdapter2's eventEmitter.
 */
package app.playback4;

import app.util3.H_2;

import player.events.FirstFrameRenderedEvent;

public final class RenderFrameListener implements H_2 {
    public final PlayerAdapter2 this$0;

    public RenderFrameListener(PlayerAdapter2 playerAdapter2) {
        this.this$0 = playerAdapter2;
    }

    @Override
    public final void onRenderedFirstFrame() {
        this.this$0.eventEmitter.post(new FirstFrameRenderedEvent());
    }
}
