/*
 * Binds a PlaybackStore to one source, using the state's name as its lookup id.
 */
package app.player.actions

class SourceStateStore(
    private val store: PlaybackStore,
    sourceState: PlayerState,
) : PlaybackStore by store {
    /**
     * Declared before init, so a missing name throws IllegalArgumentException before release runs.
     */
    private val sourceId =
        requireNotNull(sourceState.name) { "SourceState.id must not be null" }

    init {
        release(sourceState)
    }

    /** The state of the related source */
    val sourceState: PlayerState
        get() = store.getState(PlayerState::class, sourceId) as PlayerState
}
