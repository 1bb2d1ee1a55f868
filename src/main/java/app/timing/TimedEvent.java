package app.timing;

/**
 * Base for timed events; carries no state.
 */
public abstract class TimedEvent {

    public TimedEvent() {
        // The timestamp is read but not kept.
        System.currentTimeMillis();
    }
}
