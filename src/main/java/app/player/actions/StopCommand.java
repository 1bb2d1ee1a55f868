/*
 * Stateless command used only through its one shared INSTANCE.
 */
package app.player.actions;

public final class StopCommand extends PlayerCommand {
    public static final StopCommand INSTANCE = new StopCommand();
}
