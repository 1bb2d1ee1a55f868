/*
 * Timed media file exposing an id, a duration and a raw untyped item list.
 */
package app.advertising;

import java.util.List;

public interface AdMediaFile extends AdTimed {
    List getItems();

    double getDuration();

    String getId();
}
