package app.player.actions;

import app.events.EventClass;

/**
 * Dispatches actions and manages named states keyed by event class and name.
 */
public interface ActionDispatcher {
    NamedState createState(EventClass eventClass, String str);

    void dispatch(PlayerAction playerAction);

    NamedState getState(EventClass eventClass, String str);

    void release(NamedState namedState);

    void removeState(EventClass eventClass, String str);
}
