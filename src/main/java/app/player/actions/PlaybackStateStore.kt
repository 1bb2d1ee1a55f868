/*
 * Delegates Store calls to the wrapped store, releases the holder on construction, then looks it
 * up by class with a null id.
 */
package app.player.actions

class PlaybackStateStore(
    private val store: Store,
    playbackState: PlaybackStateHolder,
) : Store by store, PlaybackStore {
    override fun getPlaybackState(): PlaybackStateHolder =
        store.getState(PlaybackStateHolder::class, null) as PlaybackStateHolder

    init {
        release(playbackState)
    }
}
