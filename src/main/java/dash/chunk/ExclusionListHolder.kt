package dash.chunk

import streaming.PlayerStore

/**
 * Wraps a PlayerStore so it can be passed around as its own type.
 */
class ExclusionListHolder(val baseUrlExclusionList: PlayerStore)
