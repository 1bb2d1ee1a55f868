/*
 * Shared single VttLine variant that carries no number, used through INSTANCE.
 */
package app.cue.settings;

public final class AutoLineValue extends VttLine {
    public static final AutoLineValue INSTANCE = new AutoLineValue();
}
