/*
 * Stateless command used only through its one shared INSTANCE.
 */
package app.player.actions;

public final class PlayCommand extends PlayerCommand {
    public static final PlayCommand INSTANCE = new PlayCommand();

}
