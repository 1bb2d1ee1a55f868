/*
 * Single listener class that covers two event registrations, chosen by a selector given at
 * construction; AudioTrackProvider creates it with 0 and 1.
 */
package app.player.track;

import app.timing.TimedEvent;

import eventbus.EventListener2;

public final class SourceEventListener implements EventListener2 {
    public final /* synthetic */ int $r8$classId;
    public final AudioTrackProvider this$0;

    public SourceEventListener(AudioTrackProvider audioTrackProvider, int i) {
        this.$r8$classId = i;
        this.this$0 = audioTrackProvider;
    }

    @Override // eventbus.EventListener2
    public final void onEvent(TimedEvent baseEvent) {
        // Both branches behave the same way: every call throws.
        switch (this.$r8$classId) {
            case 0:
                // A null event throws NullPointerException, after getClass has checked that the
                // owner is not null.
                if (baseEvent == null) {
                    this.this$0.getClass();
                    throw null;
                }
                // Any non-null event throws ClassCastException.
                throw new ClassCastException();
            default:
                if (baseEvent == null) {
                    this.this$0.getClass();
                    throw null;
                }
                throw new ClassCastException();
        }
    }
}
