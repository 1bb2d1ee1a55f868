package player.events

import app.advertising.AdMediaFile

/**
 * Event for an ad break starting; the break may be null here too.
 */
data class AdBreakStarted(val adBreak : AdMediaFile?) : PlayerEvent3()
