/*
 * Stateless command used only through its one shared INSTANCE.
 */
package app.player.actions;

public final class PauseCommand extends PlayerCommand {
    public static final PauseCommand INSTANCE = new PauseCommand();

}
