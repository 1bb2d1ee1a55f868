package app.player3;

import timber.log.Timber;

import qh.b_2;

import player.events.PlayerEvent;
import player.events.PlayerEventListener;
import player.events.ErrorEvent;
import player.events.Warning;

public final class BitmovinEventLogger implements PlayerEventListener {
    public final int kind;

    public BitmovinEventLogger(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onEvent(PlayerEvent playerEvent) {
        // Kind 0 treats events as errors; any other value treats them as warnings, and the cast
        // fails if the event type differs.
        switch (this.kind) {
            case 0:
                ErrorEvent errorEvent = (ErrorEvent) playerEvent;
                b_2 errorLogger = Timber.a;
                // The tag is set right before each message so the line logs under the matching
                // error or warning tag.
                errorLogger.c("bitmovin_error");
                errorLogger.d("Error code: " + errorEvent.code + ", message: " + errorEvent.message);
                return;
            default:
                Warning warning = (Warning) playerEvent;
                b_2 warningLogger = Timber.a;
                warningLogger.c("bitmovin_warning");
                warningLogger.d("Error code: " + warning.code + ", message: " + warning.message);
                return;
        }
    }
}
