package app.flow4;

import app.content.ListContent;

/**
 * Callback that receives one ListContent item at a time.
 */
public interface Handler2 {
    void handle(ListContent item);
}
