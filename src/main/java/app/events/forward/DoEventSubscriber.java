package app.events.forward;

import bo.app.aa0;
import bo.app.do_;
import bo.app.x90;

import com.braze.events.IEventSubscriber;

/**
 * Forwards an event to the {@code do_} handler for the event type chosen by {@link #selector}.
 */
public final class DoEventSubscriber implements IEventSubscriber {

    public final int selector;
    public final do_ target;

    /**
     * The selector must agree with the event type this subscriber is registered for.
     */
    public DoEventSubscriber(do_ target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final void trigger(Object serializableEvent) {
        int i = this.selector;
        do_ target = this.target;
        // Only selector 0 takes x90, and every other value, negative ones included, is cast to
        // aa0. A wrong event class throws ClassCastException.
        switch (i) {
            case 0:
                do_.a(target, (x90) serializableEvent);
                return;
            default:
                do_.a(target, (aa0) serializableEvent);
                return;
        }
    }
}
