package app.events.forward;

import bo.app.mc0;
import bo.app.nc0;
import bo.app.vd0;

import com.braze.events.IEventSubscriber;

/**
 * Forwards an event to the {@code vd0} handler for the event type chosen by {@link #selector}.
 */
public final class VdEventSubscriber implements IEventSubscriber {

    public final int selector;
    public final vd0 target;

    /**
     * The selector is fixed per instance, one event type each.
     */
    public VdEventSubscriber(vd0 target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final void trigger(Object serializableEvent) {
        int i = this.selector;
        vd0 target = this.target;
        // Selector 0 takes nc0, and any other value takes mc0. A mismatched event throws
        // ClassCastException.
        switch (i) {
            case 0:
                vd0.a(target, (nc0) serializableEvent);
                return;
            default:
                vd0.a(target, (mc0) serializableEvent);
                return;
        }
    }
}
