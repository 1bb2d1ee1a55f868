/*
 * Requests an event or a load, reporting the outcome through a completion callback or an error
 * callback.
 */
package ads.module;

import analytics.dtos.Action2;
import analytics.dtos.MediaData;

public interface AdRequestHandler {
    void requestEvent(Action2 eventName, CompletionCallback onCompletion, ErrorCallback onError);

    void requestLoad(MediaData mediaData, CompletionCallback onCompletion, ErrorCallback onError);
}
