/*
 * Lets one IEventSubscriber class serve four event types by routing each trigger call to one of
 * four overloads of the static cx.a method. The selector is fixed at construction and picks the
 * overload. The event object is cast to that overload's parameter type, and the target is passed
 * alongside it.
 */
package app.events.forward;

import bo.app.cx;
import bo.app.ex;
import bo.app.fx;
import bo.app.q60;
import bo.app.r60;

import com.braze.events.IEventSubscriber;

/**
 * Forwards an event to the {@code cx} handler for the event type chosen by {@link #selector}.
 */
public final class CxEventSubscriber implements IEventSubscriber {

    public final int selector;
    public final cx target;

    public CxEventSubscriber(cx target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final void trigger(Object serializableEvent) {
        int i = this.selector;
        cx target = this.target;
        // Any selector other than 0, 1 or 2 falls through to the ex overload. If the selector and
        // the event type disagree, the cast throws ClassCastException before the handler is
        // called.
        switch (i) {
            case 0:
                cx.a(target, (r60) serializableEvent);
                return;
            case 1:
                cx.a(target, (q60) serializableEvent);
                return;
            case 2:
                cx.a(target, (fx) serializableEvent);
                return;
            default:
                cx.a(target, (ex) serializableEvent);
                return;
        }
    }
}
