package player.events

import player.source.MediaSource

/**
 * Carries the added source and its index, as two separate fields.
 */
data class SourceAdded(val source : MediaSource, val index : Int) : PlayerEvent3()
