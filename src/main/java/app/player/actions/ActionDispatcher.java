/*
 * Declares how player actions are dispatched and how named states, keyed by state class and id,
 * are created, looked up, released and removed.
 */
package app.player.actions;

import kotlin.reflect.KClass;

public interface ActionDispatcher {
    NamedState createState(KClass<? extends NamedState> eventClass, String stateId);

    void dispatch(PlayerAction playerAction);

    NamedState getState(KClass<? extends NamedState> eventClass, String stateId);

    void release(NamedState namedState);

    void removeState(KClass<? extends NamedState> eventClass, String stateId);
}
