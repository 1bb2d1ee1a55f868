/*
 * Declares adding event and media sources and switching the control on or off.
 */
package ads.module;

import analytics.dtos.Action2;
import analytics.dtos.MediaData;

public interface AdSourceControl {
    void addEventSource(Action2 eventInfo);

    void addSource(MediaData data);

    void disable();

    void enable();
}
