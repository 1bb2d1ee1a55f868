package app.events.forward;

import bo.app.q70;
import bo.app.v30;
import bo.app.wq;

import com.braze.events.IEventSubscriber;

/**
 * Forwards an event to the {@code q70} handler for the event type chosen by {@link #selector}.
 */
public final class Q70EventSubscriber implements IEventSubscriber {

    public final int selector;
    public final q70 target;

    /**
     * The selector must match the subscribed event type.
     */
    public Q70EventSubscriber(q70 target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final void trigger(Object serializableEvent) {
        int i = this.selector;
        q70 target = this.target;
        // Only selector 0 takes a wq event. Every other value is cast to v30, and a wrong class
        // throws ClassCastException.
        switch (i) {
            case 0:
                q70.a(target, (wq) serializableEvent);
                return;
            default:
                q70.a(target, (v30) serializableEvent);
                return;
        }
    }
}
