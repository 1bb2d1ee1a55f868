/*
 * Routes IEventSubscriber callbacks to seventeen overloads of the static iv.a method, so one class
 * can subscribe an iv target to many event types. The selector given at construction fixes the
 * branch for the subscriber's lifetime. Each branch casts the incoming event to the type its
 * overload expects and passes the target with it. Selectors 0 to 15 each have their own case, and
 * every other value takes the xe0 branch.
 */
package app.events.forward;

import bo.app.b90;
import bo.app.dx;
import bo.app.el;
import bo.app.gr;
import bo.app.hr;
import bo.app.iv;
import bo.app.na0;
import bo.app.oc0;
import bo.app.q30;
import bo.app.qc0;
import bo.app.ry;
import bo.app.t90;
import bo.app.ve0;
import bo.app.w90;
import bo.app.x90;
import bo.app.xe0;
import bo.app.y10;

import com.braze.events.IEventSubscriber;

/**
 * Forwards an event to the {@code iv} handler for the event type chosen by {@link #selector}.
 */
public final class IvEventSubscriber implements IEventSubscriber {

    /**
     * Chooses the branch in trigger: 0 to 15 map to their own cases, and any other value,
     * including negative ones, reaches the xe0 case.
     */
    public final int selector;
    public final iv target;

    public IvEventSubscriber(iv target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final void trigger(Object serializableEvent) {
        int i = this.selector;
        iv target = this.target;
        switch (i) {
            case 0:
                // Selector 0 treats the event as a Throwable and calls a three-argument overload
                // whose middle argument is always null here.
                Throwable throwable = (Throwable) serializableEvent;
                iv.a(target, null, throwable);
                return;
            case 1:
                iv.a(target, (w90) serializableEvent);
                return;
            case 2:
                iv.a(target, (el) serializableEvent);
                return;
            case 3:
                iv.a(target, (b90) serializableEvent);
                return;
            case 4:
                iv.a(target, (x90) serializableEvent);
                return;
            case 5:
                iv.a(target, (na0) serializableEvent);
                return;
            case 6:
                iv.a(target, (ry) serializableEvent);
                return;
            case 7:
                iv.a(target, (qc0) serializableEvent);
                return;
            case 8:
                iv.a(target, (q30) serializableEvent);
                return;
            case 9:
                iv.a(target, (gr) serializableEvent);
                return;
            case 10:
                iv.a(target, (hr) serializableEvent);
                return;
            case 11:
                iv.a(target, (y10) serializableEvent);
                return;
            case 12:
                iv.a(target, (oc0) serializableEvent);
                return;
            case 13:
                iv.a(target, (ve0) serializableEvent);
                return;
            case 14:
                iv.a(target, (t90) serializableEvent);
                return;
            case 15:
                iv.a(target, (dx) serializableEvent);
                return;
            // Because the default also catches out-of-range selectors, a mistyped selector does
            // not fail silently. The xe0 cast throws ClassCastException unless the event really is
            // an xe0.
            default:
                iv.a(target, (xe0) serializableEvent);
                return;
        }
    }
}
