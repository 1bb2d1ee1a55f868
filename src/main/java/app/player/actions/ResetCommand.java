/*
 * Stateless command used only through its one shared INSTANCE.
 */
package app.player.actions;

public final class ResetCommand extends PlayerCommand {
    public static final ResetCommand INSTANCE = new ResetCommand();

}
