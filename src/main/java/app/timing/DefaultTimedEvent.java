/*
 * Single shared instance of TimedEvent; building it runs the base constructor once.
 */
package app.timing;

public final class DefaultTimedEvent extends TimedEvent {
    public static final DefaultTimedEvent INSTANCE = new DefaultTimedEvent();
}
