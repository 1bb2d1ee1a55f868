package adaptive.track

import app.playback4.SourceProvider
import app.player.actions.Store

/**
 * The player store and the sources used to look up the state of a source
 */
class StoreSourceHolder(val store: Store, val sourceProvider: SourceProvider)
