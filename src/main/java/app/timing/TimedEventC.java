/*
 * Empty abstract subtype of TimedEvent; all behaviour is inherited.
 */
package app.timing;

public abstract class TimedEventC extends TimedEvent {
}
