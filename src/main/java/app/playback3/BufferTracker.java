/*
 * Contract for a component that is fed playback positions and seeks, can be switched off and on,
 * and reports to one listener.
 */
package app.playback3;

import app.di.SessionViewFunction;

public interface BufferTracker {
    void disable();

    void enable();

    void onPosition(long j);

    void reset();

    void seek(long j);

    void setListener(SessionViewFunction sessionViewFunction);
}
