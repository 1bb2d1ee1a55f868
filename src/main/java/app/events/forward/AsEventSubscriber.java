/*
 * Lets one IEventSubscriber class serve four event types by routing each trigger call to one of
 * four overloads of the static as.a method. The selector is fixed at construction and picks the
 * overload. The event object is cast to that overload's parameter type, and the target is passed
 * alongside it.
 */
package app.events.forward;

import bo.app.aa0;
import bo.app.as;
import bo.app.bs;
import bo.app.v30;
import bo.app.x90;

import com.braze.events.IEventSubscriber;

/**
 * Forwards an event to the {@code as} handler for the event type chosen by {@link #selector}.
 */
public final class AsEventSubscriber implements IEventSubscriber {

    public final int selector;
    public final as target;

    public AsEventSubscriber(as target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final void trigger(Object serializableEvent) {
        int i = this.selector;
        as target = this.target;
        // Any selector other than 0, 1 or 2 falls through to the bs overload. If the selector and
        // the event type disagree, the cast throws ClassCastException before any handler runs.
        switch (i) {
            case 0:
                as.a(target, (x90) serializableEvent);
                return;
            case 1:
                as.a(target, (aa0) serializableEvent);
                return;
            case 2:
                as.a(target, (v30) serializableEvent);
                return;
            default:
                as.a(target, (bs) serializableEvent);
                return;
        }
    }
}
