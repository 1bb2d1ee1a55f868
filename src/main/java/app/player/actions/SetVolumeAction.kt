package app.player.actions

/**
 * An action for one source: it is named by [sourceId], so the store hands it to that source's
 * state only.
 */
abstract class SetVolumeAction : NamedAction() {
    abstract val sourceId: String

    override fun getName(): String = sourceId
}
