/*
 * Callback reporting an ad failure with its item, a numeric code, a message and timing.
 */
package ads;

import app.advertising.AdTimed;

public interface AdErrorListener {
    void onError(ScheduledAdItem scheduledAdItem, int code, String message, AdTimed adTimed);
}
