/*
 * Passes the reducer to release on construction, then getDispatcher fetches it from the wrapped
 * dispatcher by class with a null id.
 */
package app.player.actions

internal class PlayerStateStore(
    private val store: ActionDispatcher,
    playerState: PlaybackStateReducer,
) : Store, ActionDispatcher by store {
    override fun getDispatcher(): PlaybackStateReducer =
        store.getState(PlaybackStateReducer::class, null) as PlaybackStateReducer

    init {
        release(playerState)
    }
}
