/*
 * Callback that receives Action2 events and MediaData state changes.
 */
package ads.module;

import analytics.dtos.Action2;
import analytics.dtos.MediaData;

public interface AdStateCallback {
    void onEvent(Action2 plugInEvents);

    void onStateChanged(MediaData state);
}
