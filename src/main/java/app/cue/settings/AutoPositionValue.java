/*
 * Shared single VttPosition variant that carries no number, used through INSTANCE.
 */
package app.cue.settings;

public final class AutoPositionValue extends VttPosition {
    public static final AutoPositionValue INSTANCE = new AutoPositionValue();
}
