/*
 * A Bitmovin event listener that logs either player errors or warnings through Timber. The kind
 * given to the constructor decides which event type the listener expects.
 */
package app.player3;

import timber.log.Timber;

import com.bitmovin.player.api.event.Event;
import com.bitmovin.player.api.event.EventListener;
import com.bitmovin.player.api.event.PlayerEvent;
import player.events.Warning;

public final class BitmovinEventLogger implements EventListener<Event> {
    /**
     * 0 handles PlayerEvent.Error and any other value handles Warning, so an instance registered
     * for the wrong event type throws ClassCastException on its first event.
     */
    public final int kind;

    public BitmovinEventLogger(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onEvent(Event playerEvent) {
        switch (this.kind) {
            case 0:
                PlayerEvent.Error errorEvent = (PlayerEvent.Error) playerEvent;
                // Timber.tag applies only to the next log call, so it has to come right before the
                // e call.
                Timber.tag("bitmovin_error");
                Timber.e("Error code: " + errorEvent.getCode() + ", message: " + errorEvent.getMessage());
                return;
            default:
                Warning warning = (Warning) playerEvent;
                // Warnings are logged at error level with the same "Error code" text, so only the
                // tag tells them apart from errors.
                Timber.tag("bitmovin_warning");
                Timber.e("Error code: " + warning.getCode() + ", message: " + warning.getMessage());
                return;
        }
    }
}
