/*
 * Action dispatcher that also exposes a PlaybackStateReducer through getDispatcher.
 */
package app.player.actions;

public interface Store extends ActionDispatcher {
    PlaybackStateReducer getDispatcher();
}
