/*
 * Forwards IEventSubscriber callbacks to static handlers on four different target classes, so one
 * subscriber class can serve fr, mf_2, pc_2 and w50 instances. Because the target is held as
 * Object, each branch casts both the target and the event to the types its handler expects. Any
 * selector other than 0, 1 or 2 uses the w50 branch.
 */
package app.events.forward;

import bo.app.fr;
import bo.app.mf_2;
import bo.app.pc_2;
import bo.app.t90;
import bo.app.w50;
import bo.app.wq;
import bo.app.x50;

import com.braze.events.IEventSubscriber;

/**
 * Forwards an event to the handler of the target's type, chosen by {@link #selector}.
 */
public final class MultiEventSubscriber implements IEventSubscriber {

    public final int selector;
    /**
     * Typed as Object because its real class depends on the selector. A target that does not match
     * its selector's branch throws ClassCastException when the cast runs.
     */
    public final Object target;

    public MultiEventSubscriber(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final void trigger(Object serializableEvent) {
        int i = this.selector;
        Object target = this.target;
        switch (i) {
            case 0:
                fr.a((fr) target, (wq) serializableEvent);
                return;
            case 1:
                // Selector 1 accepts only a null event: any non-null event throws
                // ClassCastException, and the handler always receives null.
                if (serializableEvent != null) {
                    throw new ClassCastException();
                }
                mf_2.a((mf_2) target, null);
                return;
            case 2:
                pc_2.a((pc_2) target, (t90) serializableEvent);
                return;
            default:
                w50.a((w50) target, (x50) serializableEvent);
                return;
        }
    }
}
