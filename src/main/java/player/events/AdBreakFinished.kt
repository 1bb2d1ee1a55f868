package player.events

import app.advertising.AdMediaFile

/**
 * Event whose ad break may be null, so handlers must accept a missing break.
 */
data class AdBreakFinished(val adBreak : AdMediaFile?) : PlayerEvent3()
