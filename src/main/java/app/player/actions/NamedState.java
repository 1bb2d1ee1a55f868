/*
 * Base for states that carry a fixed name, which may be null, as PlaybackStateHolder passes.
 */
package app.player.actions;

public abstract class NamedState {
    public final String name;

    public NamedState(String name) {
        this.name = name;
    }
}
